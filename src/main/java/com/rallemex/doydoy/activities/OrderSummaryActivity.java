/*
 * Shows the order summary before payment: the user's contact details, the address passed in by
 * newIntent, the cart lines from the shared PublicData.MY_CART list, and the computed charges.
 * onCreate reads the extras, binds the views and hands MY_CART itself to FoodSummaryAdapter, so
 * the adapter and calculatePrices read the same list. onResume rebinds the rows and recomputes the
 * totals. Each delete in edit mode removes a line from that shared list and recomputes the totals
 * again. The confirm button passes mTotal, as last set by calculatePrices, to
 * PaymentOptionActivity.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallemex.doydoy.R;
import com.rallemex.doydoy.enums.Sections;
import com.rallemex.doydoy.model.MyCart;
import com.rallemex.doydoy.publicdata.PublicData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderSummaryActivity extends AppCompatActivity {

    private static final String EXTRA_FOOD_ORDERS_LIST = "com.drotrix.rallemex.food_orders_list";
    private static final String EXTRA_SECTION = "com.drotrix.rallemex.section";
    private static final String EXTRA_ORDER_TITLE = "com.drotrix.rallemex.order_title";
    private static final String EXTRA_DELIVERY_ADDRESS = "com.drotrix.rallemex.full_address";
    private static final String EXTRA_CITY_COUNTRY_ZIP = "com.drotrix.rallemex.city_country_zip";

    private LinearLayout mLlAddToBag;
    private LinearLayout mFoodItemsSummaryLinearLayout;
    private ImageView mOrderTypeImageView;
    private TextView mNameSurnameTextView;
    private TextView mEmailTextView;
    private TextView mPhoneNumberTextView;
    private TextView mAddressTextView;
    private TextView mCityCountryZipTextView;
    private TextView mSubTotalTextView;
    private TextView mDiscountTextView;
    private TextView mTaxPercentageTextView;
    private TextView mTaxTextView;
    private TextView mServiceChargeTextView;
    private TextView mDeliveryChargeTextView;
    private TextView mTotalTextView;
    private Button mConfirmToPayButton;
    /**
     * Grand total from the latest calculatePrices run. It stays 0 until onResume first calls that
     * method.
     */
    private double mTotal;
    private RecyclerView mRecyclerView;
    private FoodSummaryAdapter mFoodSummaryAdapter;
    private static final String TAG = "OrderSummaryActivity";
    private String mSection = "";
    private TextView mDeliveryOrPickupTextView;
    private String mFullAddress;
    private String mCityCountryZip;

    /**
     * Builds the launch intent. onCreate compares the section against the string of
     * Sections.SECTION_PICKUP to choose the address label.
     */
    public static Intent newIntent(Context context, String fullAddress, String cityCountryZip, String section) {
        Intent intent = new Intent(context, OrderSummaryActivity.class);
        intent.putExtra(EXTRA_DELIVERY_ADDRESS, fullAddress);
        intent.putExtra(EXTRA_CITY_COUNTRY_ZIP, cityCountryZip);
        intent.putExtra(EXTRA_SECTION, section);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        setTitle(R.string.order_summary);
        Log.i(TAG, "onCreate method called");

        mFullAddress = getIntent().getStringExtra(EXTRA_DELIVERY_ADDRESS);
        mCityCountryZip = getIntent().getStringExtra(EXTRA_CITY_COUNTRY_ZIP);
        mSection = getIntent().getStringExtra(EXTRA_SECTION);

        mOrderTypeImageView = (ImageView) findViewById(R.id.img_order_type);
        mNameSurnameTextView = (TextView) findViewById(R.id.name_surname_order_summary);
        mEmailTextView = (TextView) findViewById(R.id.email_order_summary_text_view);
        mPhoneNumberTextView = (TextView) findViewById(R.id.phone_number_order_details_text_view);
        mAddressTextView = (TextView) findViewById(R.id.address_order_summary_text_view);
        mCityCountryZipTextView = (TextView) findViewById(R.id.city_country_zipcode_order_summary_text_view);
        mSubTotalTextView = (TextView) findViewById(R.id.sub_total_order_summary_text_view);
        mDiscountTextView = (TextView) findViewById(R.id.discount_order_summary_text_view);
        mTaxPercentageTextView = (TextView) findViewById(R.id.tax_percentage_order_summary_text_view);
        mTaxTextView = (TextView) findViewById(R.id.tax_order_summary_text_view);
        mServiceChargeTextView = (TextView) findViewById(R.id.service_charge_order_summary_text_view);
        mDeliveryChargeTextView = (TextView) findViewById(R.id.delivery_charge_order_summary_text_view);
        mTotalTextView = (TextView) findViewById(R.id.total_order_summary_text_view);
        mConfirmToPayButton = (Button) findViewById(R.id.confirm_to_pay_order_summary_text_view);
        mFoodItemsSummaryLinearLayout = (LinearLayout) findViewById(R.id.llFoodItemsSummary);
        mLlAddToBag = (LinearLayout) findViewById(R.id.llAddToBag);
        mDeliveryOrPickupTextView = (TextView) findViewById(R.id.delivery_pickup_text_view);

        mRecyclerView = (RecyclerView) findViewById(R.id.order_summary_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setNestedScrollingEnabled(false);

        mCityCountryZipTextView.setText(mCityCountryZip);
        mAddressTextView.setText(mFullAddress);

        mFoodSummaryAdapter = new FoodSummaryAdapter(getApplicationContext());
        // Passes the shared cart list itself, not a copy, so removals made through the adapter
        // change PublicData.MY_CART, which calculatePrices sums.
        mFoodSummaryAdapter.setFoodItems(PublicData.MY_CART);
        mRecyclerView.setAdapter(mFoodSummaryAdapter);

        mConfirmToPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mTotal is read at tap time, so it reflects the latest recalculation, including
                // any made after a deletion.
                Intent intent = PaymentOptionActivity.newIntent(getApplicationContext(),mTotal);
                startActivity(intent);
            }
        });

        // A null or empty section keeps the layout's label. Any other value that is not the pickup
        // section's string, including an unknown one, gets the delivery label.
        if (mSection == null || mSection.equals("")){
            // no section given: keep the layout's default label
        }else if (mSection.equals(Sections.SECTION_PICKUP.toString()) && mSection != null){
            mDeliveryOrPickupTextView.setText(R.string.pickup_address);
        }else {
            mDeliveryOrPickupTextView.setText(R.string.delivery_address);
        }

        updateUI();

    }

    private void updateUI() {

        // Defaults are empty strings so a missing user record leaves the fields blank. With no
        // details, the name view shows a single space.
        String firstName = "";
        String lastName = "";
        String email = "";
        String phoneNumber = "";
        if(PublicData.USER_DETAILS != null){
            firstName = PublicData.USER_DETAILS.getFirstName();
            lastName = PublicData.USER_DETAILS.getLastName();
            email = PublicData.USER_DETAILS.getEmail();
            phoneNumber = PublicData.USER_DETAILS.getPhoneNumber();
        }

        mNameSurnameTextView.setText(firstName+" "+lastName);
        mEmailTextView.setText(""+email);
        mPhoneNumberTextView.setText(""+phoneNumber);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume state");
        // Rebinding and recomputing here picks up cart changes made while another screen was in
        // front, since MY_CART is shared.
        mFoodSummaryAdapter.notifyDataSetChanged();
        calculatePrices();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checked state is the edit-mode toggle, as in MyCartActivity.
        if (item.getItemId() == R.id.edit_menu) {
            item.setChecked(!item.isChecked());
            // The adapter reads this flag only while binding rows, so the rebind below is what
            // shows or hides the delete icons.
            mFoodSummaryAdapter.setEditMenuAvailable(item.isChecked());
            mFoodSummaryAdapter.notifyDataSetChanged();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each cart line to an item_order_summary row. While edit mode is on, every row shows a
     * delete icon.
     */
    class FoodSummaryAdapter extends RecyclerView.Adapter<FoodSummaryAdapter.FoodSummaryHolder>{

        private static final String TAG = "FoodSummaryAdapter";
        private List<MyCart> mMyCartList;
        private Context mContext;
        private boolean mIsEditClicked;

        public FoodSummaryAdapter(Context context){

            // Starts with an empty list so getItemCount works before setFoodItems is called.
            mMyCartList = new ArrayList<>();
            this.mContext = context;

        }

        @Override
        public FoodSummaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_order_summary,parent,false);
            return new FoodSummaryHolder(view);
        }

        @Override
        public void onBindViewHolder(FoodSummaryHolder holder, final int position) {

            final MyCart myCart = mMyCartList.get(position);
            holder.bindFood(myCart);

            // Visibility is set in both branches because a recycled holder keeps whatever state
            // its previous row left.
            if(mIsEditClicked){
                holder.mDeleteImageView.setVisibility(View.VISIBLE);
            }else {
                holder.mDeleteImageView.setVisibility(View.GONE);
            }

            holder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the line from the list held by the adapter, which is MY_CART after
                    // setFoodItems. It then rebinds and recomputes the totals from the shortened
                    // list.
                    mMyCartList.remove(position);
                    FoodSummaryAdapter.this.notifyDataSetChanged();
                    calculatePrices();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMyCartList.size();
        }

        public void setFoodItems(List<MyCart> mItems){
            // Keeps the given reference rather than copying it, so later changes to either side
            // are seen by both.
            this.mMyCartList = mItems;
            this.notifyDataSetChanged();
        }

        public void setEditMenuAvailable(boolean isEditClicked){
            mIsEditClicked = isEditClicked;
            Log.i(TAG,"isEditClicked set to "+mIsEditClicked);
        }

        class FoodSummaryHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{

            private ImageView mDeleteImageView;
            private CircleImageView mCircleImageView;
            private TextView mFoodTitleTextView;
            private TextView mFoodQuantityEditText;
            private TextView mFoodPriceTotalTextView;
            private ImageView mAddImageView;
            private MyCart mMyCart;
            private ImageView mRemoveImageView;

            public FoodSummaryHolder(View itemView) {

                super(itemView);

                mDeleteImageView = (ImageView) itemView.findViewById(R.id.img_delete_item);
                mCircleImageView = (CircleImageView) itemView.findViewById(R.id.item_image_circle_image_view);
                mFoodTitleTextView = (TextView) itemView.findViewById(R.id.item_name_text_view);
                mFoodQuantityEditText = (TextView) itemView.findViewById(R.id.item_size_edit_text);
                mFoodPriceTotalTextView = (TextView) itemView.findViewById(R.id.item_price_text_view);
                mRemoveImageView = (ImageView) itemView.findViewById(R.id.remove_one_item_image_view);
                mAddImageView = (ImageView) itemView.findViewById(R.id.add_one_item_image_view);

                // The summary shows quantities read-only, so the per-row plus and minus controls
                // are hidden once, when the holder is created.
                mRemoveImageView.setVisibility(View.GONE);
                mAddImageView.setVisibility(View.GONE);


                itemView.setOnLongClickListener(this);

            }

            public void bindFood(MyCart mFoodOrder){

                mMyCart = mFoodOrder;

                try
                {
                    // The image name is appended to a fixed base address. Any exception while
                    // starting the load is logged, and the row's text is still filled in.
                    Glide.with(FoodSummaryAdapter.this.mContext)
                            .load("https://images.example/"+mMyCart.getItemImg())
                            .into(mCircleImageView);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage());
                }

                mFoodTitleTextView.setText(mMyCart.getItemName());
                mFoodQuantityEditText.setText(""+mMyCart.getItemQuantity());
                // The line total is price times quantity, formatted with two decimals and the
                // PublicData.CHF suffix. For example, price 4.5 and quantity 3 give 13.50 followed
                // by that suffix.
                mFoodPriceTotalTextView.setText(
                        String.format(
                                Locale.ENGLISH,
                                "%.2f"+ PublicData.CHF, (mFoodOrder.getItemPrice() * mFoodOrder.getItemQuantity())));
            }

            @Override
            public boolean onLongClick(View view) {

                // Returning true marks the long press as handled, so no other long-click handling
                // runs.
                return true;
            }
        }
    }

    private void calculatePrices() {


        // The tax rate is parsed from the text already in the tax-percentage view, so that view
        // must hold a plain number such as 8, which becomes 0.08. Any other text makes parseDouble
        // throw NumberFormatException.
        double taxPercentage = Double.parseDouble(mTaxPercentageTextView.getText().toString())/100;
        double subTotal = 0d;
        double discount = 0d;

        for (MyCart myCart : PublicData.MY_CART){
            // The subtotal sums price times quantity over every cart line, so an empty cart gives
            // 0.
            subTotal = subTotal + (myCart.getItemPrice() * myCart.getItemQuantity());
            discount += (myCart.getItemPrice() * myCart.getItemQuantity()) - (myCart.getItemPrice() * myCart.getItemQuantity());
        }

        // Flat charges added to every order that has a nonzero subtotal.
        double serviceCharge = 0.75d;
        double deliveryCharge = 0.75d;

        // A zero subtotal hides the llAddToBag block and drops both flat charges, so the total
        // comes to 0.
        if(subTotal == 0d){
            mLlAddToBag.setVisibility(View.GONE);
            serviceCharge = 0d;
            deliveryCharge = 0d;
        }

        // Tax is rounded to two decimals by formatting and parsing back. Locale.ENGLISH keeps the
        // dot as the decimal separator, which parseDouble needs. For example, a subtotal of 12.35
        // at 0.08 gives 0.988, which becomes 0.99.
        double tax = Double.parseDouble(String.format(Locale.ENGLISH,"%.2f",(subTotal * taxPercentage)));
        // For example, a subtotal of 20.00 at 8 percent gives tax of 1.60 and a total of 20.00 +
        // 1.60 + 0.75 + 0.75 = 23.10.
        mTotal = subTotal + tax + serviceCharge + deliveryCharge;

        // Only the tax is rounded before summing. Every displayed value, including the total, is
        // rounded to two decimals by the format alone.
        mSubTotalTextView.setText(String.format(Locale.ENGLISH,"%.2f"+PublicData.CHF,subTotal));
        mDiscountTextView.setText(String.format(Locale.ENGLISH,"%.2f"+PublicData.CHF,discount));
        mTaxTextView.setText(String.format(Locale.ENGLISH,"%.2f"+PublicData.CHF,tax));
        mServiceChargeTextView.setText(String.format(Locale.ENGLISH,"%.2f"+PublicData.CHF,serviceCharge));
        mDeliveryChargeTextView.setText(String.format(Locale.ENGLISH,"%.2f"+PublicData.CHF,deliveryCharge));
        mTotalTextView.setText(String.format(Locale.ENGLISH,"%.2f"+PublicData.CHF,mTotal));

    }
}

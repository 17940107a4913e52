/*
 * Shows the signed-in user's cart as a scrolling list, fetched from a cart endpoint by an async
 * task that reports back through onMyCartResponse or onEmptyCartResponse. The inner adapter reads
 * the activity's mMyCartList directly, so the screen updates whenever that list is replaced or
 * cleared and notifyDataSetChanged is called. An edit menu toggle reveals a delete icon on each
 * row; deleting sends a removal request and drops the row locally straight away. The plus and
 * minus buttons change quantities only in memory and rebind the rows. The continue bar is visible
 * only while the list has items, and the cart and its size are copied into shared PublicData
 * fields.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallemex.doydoy.R;
import com.rallemex.doydoy.api.MyCartAsyncTask;
import com.rallemex.doydoy.api.RemoveCartItemAsyncTask;
import com.rallemex.doydoy.callbacks.MyCartCallback;
import com.rallemex.doydoy.callbacks.RemoveCartItemCallback;
import com.rallemex.doydoy.model.MyCart;
import com.rallemex.doydoy.model.RemoveCartItem;
import com.rallemex.doydoy.publicdata.PublicData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements MyCartCallback so that MyCartAsyncTask can deliver its results straight to this
 * activity.
 */
public class MyCartActivity extends AppCompatActivity implements MyCartCallback {
    private static final String TAG = "MyCartActivity";

    private RecyclerView mRecyclerView;

    private View mProgressView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private FoodSummaryAdapter mFoodSummaryAdapter;
    private OnLongClickCallback mClickCallback;

    /**
     * Starts as an empty list so the adapter can count and bind before the first response arrives.
     * onMyCartResponse replaces this reference, while onEmptyCartResponse clears it in place.
     */
    private List<MyCart> mMyCartList = new ArrayList<>();
    private TextView mEmptyCartTextView;
    private Button mCheckoutButton;
    private LinearLayout mLlContinue;

    /**
     * Other screens use this factory to build the Intent that opens the cart.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyCartActivity.class);
    }

    public interface OnLongClickCallback {
        void onLongFoodClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        setTitle(R.string.cart);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mCheckoutButton = (Button) findViewById(R.id.checkout_add_to_cart_button);
        mLlContinue = (LinearLayout) findViewById(R.id.ll_continue_add_to_cart);
        mProgressView = findViewById(R.id.my_cart_progress);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_cart);
        mEmptyCartTextView = (TextView) findViewById(R.id.empty_cart_text_view);

        mRecyclerView = (RecyclerView) findViewById(R.id.add_to_cart_recycler_view);
        // The divider takes the manager's orientation, so the dividers always match the vertical
        // list direction.
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(mRecyclerView.getContext(),
                manager.getOrientation());
        mRecyclerView.addItemDecoration(decoration);

        // The adapter must exist before getData and updateContinueButton run, because
        // updateContinueButton reads the list through the adapter.
        mFoodSummaryAdapter = new FoodSummaryAdapter(getApplicationContext());
        mRecyclerView.setAdapter(mFoodSummaryAdapter);

        // Pull-to-refresh asks for the cart again. The spinner is stopped by either response
        // callback, or by refreshCart itself when offline.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCart();
                mFoodSummaryAdapter.notifyDataSetChanged();
            }
        });

        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CheckoutActivity.newIntent(getApplicationContext());
                startActivity(intent);
            }
        });

        // The progress view stays visible until either response callback hides it.
        // updateContinueButton then sees the still-empty initial list, so the continue bar starts
        // hidden.
        getData();
        mProgressView.setVisibility(View.VISIBLE);

        updateContinueButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The edit item acts as a checkable toggle. Its checked state decides whether rows show
        // delete icons, and notifyDataSetChanged rebinds every row so the new visibility is
        // applied. The home arrow closes the screen.
        int id = item.getItemId();
        System.out.println("" + item.getTitle());
        if (id == R.id.edit_menu) {
            if (item.isChecked()) {
                item.setChecked(false);
                mFoodSummaryAdapter.setEditMenuAvailable(false);
                mFoodSummaryAdapter.notifyDataSetChanged();
            } else {
                item.setChecked(true);
                mFoodSummaryAdapter.setEditMenuAvailable(true);
                mFoodSummaryAdapter.notifyDataSetChanged();
            }
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Re-checks the continue bar each time the screen returns to the foreground, for example
        // after coming back from checkout.
        super.onResume();
        updateContinueButton();
    }

    /**
     * The adapter returns the same list this activity holds. A size of 0, such as after the last
     * row is deleted, hides the bar.
     */
    private void updateContinueButton() {
        if (mFoodSummaryAdapter.getMyCartList().size() == 0) {
            mLlContinue.setVisibility(View.GONE);
        } else {
            mLlContinue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMyCartResponse(List<MyCart> myCartList) {
        mProgressView.setVisibility(View.GONE);
        mMyCartList = myCartList;
        mFoodSummaryAdapter.notifyDataSetChanged();
        PublicData.MY_CART_SIZE = myCartList.size();
        updateContinueButton();
        PublicData.MY_CART = myCartList;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mEmptyCartTextView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyCartResponse(boolean isSessionExpired) {
        mProgressView.setVisibility(View.GONE);
        mMyCartList.clear();
        mFoodSummaryAdapter.notifyDataSetChanged();
        updateContinueButton();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mEmptyCartTextView.setVisibility(View.VISIBLE);

        if (isSessionExpired) {
            PublicData.ReusableMethods.sessionDestroyed(MyCartActivity.this);
        }
    }

    private void getData() {
        if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
            // Inserts the user's access token into the MY_CART format string. When offline, only a
            // toast is shown and no request is made.
            String url = String.format(PublicData.EndPoints.MY_CART, PublicData.USER.getAccessToken());
            new MyCartAsyncTask(this).execute(url);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same request as getData. When offline it must also stop the swipe spinner, because
     * no callback will arrive to do so.
     */
    private void refreshCart() {
        if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
            String url = String.format(PublicData.EndPoints.MY_CART, PublicData.USER.getAccessToken());
            new MyCartAsyncTask(this).execute(url);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A non-static inner class, so it can read the enclosing activity's mMyCartList and call
     * updateContinueButton. It also receives the results of removal requests.
     */
    class FoodSummaryAdapter extends RecyclerView.Adapter<FoodSummaryAdapter.FoodSummaryHolder>
            implements RemoveCartItemCallback {

        private static final String TAG = "FoodSummaryAdapter";
        private Context mContext;
        /**
         * While true, every bound row shows its delete icon.
         */
        private boolean mIsEditClicked;

        public FoodSummaryAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public FoodSummaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            View view = inflater.inflate(R.layout.item_order_summary, parent, false);
            return new FoodSummaryHolder(view);

        }

        @Override
        public void onBindViewHolder(FoodSummaryHolder holder, final int position) {
            final MyCart myCart = mMyCartList.get(position);
            holder.bindFood(myCart);

            // The visibility is set on every bind because holders are recycled and may still carry
            // another row's state.
            if (mIsEditClicked) {
                holder.mDeleteImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mDeleteImageView.setVisibility(View.GONE);
            }

            // Builds the REMOVE_FROM_CART URL from the item id followed by the token. The row is
            // removed locally and PublicData.MY_CART_SIZE is updated without waiting for the
            // server's reply.
            holder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
                        String url = String.format(PublicData.EndPoints.REMOVE_FROM_CART, myCart.getItemId(),
                                PublicData.USER.getAccessToken());
                        new RemoveCartItemAsyncTask(FoodSummaryAdapter.this).execute(url);
                        mMyCartList.remove(position);
                        notifyDataSetChanged();
                        updateContinueButton();

                        PublicData.MY_CART_SIZE = mMyCartList.size();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.mRemoveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The quantity never goes below 1: a quantity of 2 becomes 1, and 1 stays at
                    // 1.
                    if (myCart.getItemQuantity() > 1) {
                        myCart.setItemQuantity(myCart.getItemQuantity() - 1);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.mAddImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no upper limit, and the change is held only in memory.
                    myCart.setItemQuantity(myCart.getItemQuantity() + 1);
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mMyCartList.size();
        }

        /**
         * The flag only takes effect once the rows are rebound, which is why onOptionsItemSelected
         * calls notifyDataSetChanged after setting it.
         */
        public void setEditMenuAvailable(boolean editMenuAvailable) {
            mIsEditClicked = editMenuAvailable;
            Log.i(TAG, "isEditClicked set to " + mIsEditClicked);
        }

        @Override
        public void onRemoveCartItemResponse(RemoveCartItem removeCartItem) {
            updateContinueButton();
        }

        @Override
        public void onRemoveCartFailed(boolean isSessionExpired) {
            if (isSessionExpired) {
                PublicData.ReusableMethods.sessionDestroyed(MyCartActivity.this);
            }
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

        /**
         * Returns the live list the activity holds, not a copy.
         */
        public List<MyCart> getMyCartList() {
            return mMyCartList;
        }

        /**
         * Caches the row's child views. A long press on the row shows that row's delete icon,
         * which stays until the next bind resets it according to mIsEditClicked.
         */
        class FoodSummaryHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            private ImageView mDeleteImageView;
            private CircleImageView mCircleImageView;
            private TextView mFoodTitleTextView;
            private EditText mFoodQuantityEditText;
            private TextView mFoodPriceTotalTextView;
            private ImageView mRemoveImageView;
            private ImageView mAddImageView;
            private MyCart mMyCart;

            public FoodSummaryHolder(View itemView) {
                super(itemView);
                mDeleteImageView = (ImageView) itemView.findViewById(R.id.img_delete_item);
                mCircleImageView = (CircleImageView) itemView.findViewById(R.id.item_image_circle_image_view);
                mFoodTitleTextView = (TextView) itemView.findViewById(R.id.item_name_text_view);
                mFoodQuantityEditText = (EditText) itemView.findViewById(R.id.item_size_edit_text);
                mFoodPriceTotalTextView = (TextView) itemView.findViewById(R.id.item_price_text_view);
                mRemoveImageView = (ImageView) itemView.findViewById(R.id.remove_one_item_image_view);
                mAddImageView = (ImageView) itemView.findViewById(R.id.add_one_item_image_view);

                itemView.setOnLongClickListener(this);
            }

            public void bindFood(MyCart food) {
                mMyCart = food;
                // The image load is wrapped in a try block, so a failure is logged rather than
                // breaking the bind.
                try {
                    Glide.with(mContext).load("https://shop.example/" + food.getItemImg())
                            .into(mCircleImageView);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                mFoodTitleTextView.setText(food.getItemName());
                mFoodQuantityEditText.setText(food.getItemQuantity()+"");
                // The line total is price times quantity, formatted to two decimals with
                // PublicData.CHF appended to the format string. For example, a price of 4.5 and a
                // quantity of 3 gives "13.50" followed by that suffix. Locale.ENGLISH keeps the
                // decimal separator as a dot.
                mFoodPriceTotalTextView.setText(String.format(Locale.ENGLISH, "%.2f" + PublicData.CHF,
                        (food.getItemPrice() * food.getItemQuantity())));
            }

            @Override
            public boolean onLongClick(View view) {
                mDeleteImageView.setVisibility(View.VISIBLE);
                return true;
            }

        }
    }

}

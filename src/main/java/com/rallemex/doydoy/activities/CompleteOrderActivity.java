/*
 * Final confirmation screen. It shows the total, a payment-method text and a comma-joined summary
 * of the shared cart, then sends the user back to the main screen. The three intent factories
 * differ in which extras they set. onCreate reads the total, the card digits and the optional
 * choice from the intent, and takes the cart from PublicData.MY_CART, before updateUI renders
 * them. Confirm opens the main screen on the my-orders section, while Back and the close icon
 * start the main screen without arguments.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.model.MyCart;
import com.rallemex.doydoy.publicdata.PublicData;

import java.util.Iterator;
import java.util.List;

public class CompleteOrderActivity extends AppCompatActivity {
    private static final String TAG = "CompleteOrderActivity";
    /**
     * Extra keys written by the factory methods and read back in onCreate.
     */
    private static final String EXTRA_FINAL_AMOUNT = "com.drotrix.rallemex.final_amount";
    private static final String EXTRA_LAST_FOUR = "com.drotrix.rallemex.last_four_card";
    private static final String EXTRA_USER_CHOICE = "com.drotrix.rallemex.user_choice";
    private static final String EXTRA_FOOD_ORDER_LIST = "com.drotrix.rallemex.food_order_list";

    private ImageView mOrderCompletedImageView;
    private TextView mMessageCompletionTextView;
    private TextView mConfirmationTextView;
    private TextView mOrderNumberTextView;
    private TextView mFinalAmountTextView;
    private TextView mOrderDetailsTextView;
    private TextView mPaymentMethodTextView;
    private Button mConfirmButton;

    private double mFinalAmount;
    private String mLastFourCard;
    private String mUserChoice="";
    private List<MyCart> mMyCartList;

    /**
     * For card payments: sets the total and the card digits but no user choice, so updateUI shows
     * the digits alone.
     */
    public static Intent createIntentForSuccessfulPayment(Context context, double finalAmount, String lastFourCard) {
        Intent intent = new Intent(context, CompleteOrderActivity.class);
        intent.putExtra(EXTRA_FINAL_AMOUNT, finalAmount);
        intent.putExtra(EXTRA_LAST_FOUR, lastFourCard);
        return intent;
    }

    /**
     * Sets only the total. The payment-method line then comes out empty, because both the card and
     * choice extras are absent.
     */
    public static Intent newIntent(Context context, double finalAmount){
        Intent intent=new Intent(context, CompleteOrderActivity.class);
        intent.putExtra(EXTRA_FINAL_AMOUNT, finalAmount);
        return intent;
    }
    /**
     * Adds the user's choice, so the payment line reads as the card value followed by the choice
     * in parentheses.
     */
    public static Intent createIntentForPayOnDelivery(Context context, double finalAmount, String lastFourCard, String userChoice){
        Intent intent=new Intent(context, CompleteOrderActivity.class);
        intent.putExtra(EXTRA_FINAL_AMOUNT, finalAmount);
        intent.putExtra(EXTRA_LAST_FOUR, lastFourCard);
        intent.putExtra(EXTRA_USER_CHOICE, userChoice);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);
        setTitle(R.string.order_completed);
        if (getSupportActionBar() != null){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // getDoubleExtra yields 0 when the extra is missing. The boxed Double is unboxed again
        // into the primitive field.
        mFinalAmount = Double.valueOf(getIntent().getDoubleExtra(EXTRA_FINAL_AMOUNT, 0));
        // This stores a reference to the shared cart list, so orderDetails reads whatever the list
        // holds when updateUI runs.
        mMyCartList = PublicData.MY_CART;
        mLastFourCard = getIntent().getStringExtra(EXTRA_LAST_FOUR);
        // getStringExtra returns null when the extra is absent. For intents from the first two
        // factories, this therefore replaces the empty default with null, which is the case
        // updateUI tests for.
        mUserChoice = getIntent().getStringExtra(EXTRA_USER_CHOICE);
        // instantiations
        mOrderCompletedImageView = findViewById(R.id.complete_order_success_fail_image_view);
        mMessageCompletionTextView = findViewById(R.id.order_message_completion_text_view);
        mConfirmationTextView = findViewById(R.id.confirmation_order_text_view);
        mOrderNumberTextView = findViewById(R.id.order_number_text_view_complete_order);
        mFinalAmountTextView = findViewById(R.id.final_amount_text_view_complete_order);
        mOrderDetailsTextView = findViewById(R.id.order_details_text_view_complete_order);
        mPaymentMethodTextView = findViewById(R.id.payment_method_text_view_complete_order);
        mConfirmButton = findViewById(R.id.confirm_to_pay_button_complete_order);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen with the my-orders string resource. finish keeps this
                // screen from staying on the back stack.
                Intent intent = MainActivity.newIntent(getApplicationContext(),R.string.my_orders);
                startActivity(intent);
                finish();
            }
        });

        updateUI();




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the payment screens: this activity closes and a fresh
        // MainActivity starts.
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon set in onCreate arrives as android.R.id.home and behaves like Back.
        if (item.getItemId() == android.R.id.home){
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateUI(){
        // %.2f rounds to two decimals using the default locale. For example, 12.5 shows as "12.50"
        // followed by the currency suffix, and some locales use a decimal comma instead.
        mFinalAmountTextView.setText(String.format("%.2f",mFinalAmount)+ PublicData.CHF);
        mOrderDetailsTextView.setText(orderDetails());
        // With a choice, the text reads like "1234(choice)". Without a card value the text is
        // empty.
        if(mUserChoice!=null){
            mPaymentMethodTextView.setText(mLastFourCard + "(" + mUserChoice + ")");
        }else {
            mPaymentMethodTextView.setText(mLastFourCard != null ? mLastFourCard : "");
        }
    }

    /**
     * Joins cart lines into text such as "2 x Burger (cheese), 1 x Cola". The first item is
     * written without a separator, and the loop prefixes each later item with ", ". Extras appear
     * in parentheses only when getFoodExtraThings is non-empty. An empty cart gives an empty
     * string.
     */
    private String orderDetails(){

        String string = "";
        Iterator<MyCart> iterator = mMyCartList.iterator();
        if (iterator.hasNext()){
            MyCart myCart = iterator.next();
            if (myCart.getFoodExtraThings().equals("")){
                string = myCart.getItemQuantity() + " x " + myCart.getItemName();
            } else {
                string = myCart.getItemQuantity() + " x " + myCart.getItemName() + " (" + myCart.getFoodExtraThings() + ")";
            }
        }
        while(iterator.hasNext()){
            MyCart myCart = iterator.next();
            if (myCart.getFoodExtraThings().equals("")){
                string += ", " + myCart.getItemQuantity() + " x " + myCart.getItemName();
            } else {
                string += ", " + myCart.getItemQuantity() + " x " + myCart.getItemName() + " (" + myCart.getFoodExtraThings() + ")";
            }
        }

        return string;

    }
}

/*
 * Shows the pay-on-delivery checkout screen for an order total read from the host activity's
 * intent. Clicking the pay button sends a checkout request for the signed-in user's token to one
 * of two endpoints, chosen by whether the radio group's first child is checked. While the request
 * runs, showProgress swaps the form for a progress view. On a "success" status it opens
 * CompleteOrderActivity with the total, the payment label and the chosen radio button's text, then
 * finishes the host. A failure carrying an error flag ends the session instead.
 */
package com.rallemex.doydoy.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.activities.CompleteOrderActivity;
import com.rallemex.doydoy.api.CheckoutAsyncTask;
import com.rallemex.doydoy.callbacks.CheckoutCallback;
import com.rallemex.doydoy.model.Checkout;
import com.rallemex.doydoy.publicdata.PublicData;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PayOnDeliveryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PayOnDeliveryFragment extends Fragment implements CheckoutCallback {

    // the fragment initialization parameters
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * This is the key of the total extra read from the host activity's intent, not from the
     * fragment's arguments.
     */
    private static final String EXTRA_ORDER_TOTAL = "com.drotrix.rallemex.total_amount";
    private static final String TAG = PayOnDeliveryFragment.class.getSimpleName();

    /**
     * The button's label shows the total, and its click starts the checkout.
     */
    private Button mPayWithCash;
    private Activity mActivity;
    private double mTotal;
    private View mProgressView;
    private View mFormView;
    private RadioGroup mChoosePaymentRadioGroup;
    /**
     * This is captured at click time so onCheckoutResponse can read the chosen option's text after
     * the request returns.
     */
    private RadioButton mRadioButton;

    public PayOnDeliveryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sectionNumber the section number.
     * @return A new instance of fragment PayOnDeliveryFragment.
     */
    public static PayOnDeliveryFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments Bundle, which the fragment manager keeps when
        // it recreates the fragment.
        PayOnDeliveryFragment fragment = new PayOnDeliveryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pay_on_delivery, container, false);

        // onAttach has already set mActivity; a missing extra defaults to 0, which makes the label
        // read "0.00".
        mTotal = mActivity.getIntent().getDoubleExtra(EXTRA_ORDER_TOTAL, 0);
        mPayWithCash = (Button) view.findViewById(R.id.pay_with_cash);
        mChoosePaymentRadioGroup = (RadioGroup) view.findViewById(R.id.choose_payment_radio_group);
        mProgressView = view.findViewById(R.id.pay_on_delivery_progress);
        mFormView = view.findViewById(R.id.llPayOnDelivery);

        // For a total of 23.4 the label is the pay_on_delivery string, a space, "23.40", and then
        // the currency constant.
        mPayWithCash.setText(String.format(Locale.ENGLISH,"%s %.2f%s", getString(R.string.pay_on_delivery), mTotal, PublicData.CHF));

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is attached here, after onCreateView has found the views it uses.
        mPayWithCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked.
                int selectedId = mChoosePaymentRadioGroup.getCheckedRadioButtonId();
                mRadioButton = (RadioButton) view.findViewById(selectedId);

                if (PublicData.ReusableMethods.isNetworkAvailable(mActivity)){

                    // Only the first child counts as cash, so child order in the layout decides
                    // the endpoint; any other selection, including none, takes the card endpoint.
                    if (selectedId == mChoosePaymentRadioGroup.getChildAt(0).getId()){


                        showProgress(true);
                        // PublicData.USER must be non-null, because its access token goes into the
                        // checkout URL.
                        String url = String.format(PublicData.EndPoints.CHECKOUT_BY_CASH, PublicData.USER.getAccessToken());
                        new CheckoutAsyncTask(PayOnDeliveryFragment.this).execute(url);
                    } else {


                        showProgress(true);
                        String url = String.format(PublicData.EndPoints.CHECKOUT_BY_CARD, PublicData.USER.getAccessToken());
                        new CheckoutAsyncTask(PayOnDeliveryFragment.this).execute(url);
                    }


                } else {
                    Toast.makeText(getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    // When offline, no request is sent and the form stays visible.
                    showProgress(false);

                }


            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCheckoutResponse(Checkout checkout) {
        showProgress(false);
        // Only the exact status "success" moves on; any other status just hides the overlay and
        // logs the result, leaving the form in place.
        if (checkout.getStatus().equals("success")){
            Intent intent = CompleteOrderActivity.createIntentForPayOnDelivery(getContext(), mTotal, getString(R.string.pay_on_delivery), mRadioButton.getText().toString());
            startActivity(intent);
            // Finishing the host means Back from the completion screen does not return to
            // checkout.
            mActivity.finish();

        }
        Log.i(TAG, checkout.toString());

    }

    @Override
    public void onCheckoutFailed(boolean error) {
        showProgress(false);
        if (error){
            // A true error flag is treated as an ended session; otherwise the user stays on the
            // form.
            PublicData.ReusableMethods.sessionDestroyed(mActivity);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {

        // The fragment's own resources are used here, so this method does not depend on mActivity.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // The form hides immediately, fades, and then gets the same final visibility again when
        // the animation ends.
        mFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        mFormView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // The progress view takes the opposite state to the form.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}

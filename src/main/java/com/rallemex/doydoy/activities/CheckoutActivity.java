/*
 * Checkout screen where the user switches between a delivery form and a pickup form in one
 * fragment holder, then continues to the order summary. The two toggle buttons swap fragments
 * through addFragment and call selectButton. selectButton marks the chosen button and rebinds the
 * continue button so it reads from the matching fragment. The delivery path goes on only when the
 * delivery fragment reports its fields as validated. Each path tags the summary intent with its
 * Sections value.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.enums.Sections;
import com.rallemex.doydoy.fragments.DeliveryFragment;
import com.rallemex.doydoy.fragments.PickupFragment;

public class CheckoutActivity extends AppCompatActivity {
    private Button mDeliveryButton;
    private Button mPickUpButton;
    private Button mContinueButton;
    /**
     * Both fragments are held here so the continue listeners read from the same instances that
     * addFragment puts in the holder.
     */
    private DeliveryFragment mDeliveryFragment;
    private PickupFragment mPickupFragment;

    public static Intent newIntent(Context context){
        return new Intent(context, CheckoutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        setTitle(R.string.checkout);
        mDeliveryButton = findViewById(R.id.delivery_fragment_button);
        mPickUpButton = findViewById(R.id.pick_up_fragment_button);
        mContinueButton = findViewById(R.id.continue_checkout_button);

        // instantiations of fragments; after a restore, the one the holder shows is kept
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // After recreation the fragment in the holder is reused rather than replaced by a new
        // object. Without this, the continue listener would read fields from a fragment that is
        // not on screen.
        mDeliveryFragment = shown instanceof DeliveryFragment ? (DeliveryFragment) shown : new DeliveryFragment();
        mPickupFragment = shown instanceof PickupFragment ? (PickupFragment) shown : PickupFragment.newInstance();

        // Selects pickup only when the restored holder shows the pickup form. An empty holder or a
        // delivery form selects delivery.
        selectButton(shown instanceof PickupFragment ? 1 : 0);
        // Delivery goes into the holder only on a first launch. After recreation the fragment
        // manager has already restored whichever form was shown, and replacing it here would
        // override that choice.
        if (savedInstanceState == null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_holder, mDeliveryFragment);
            transaction.commit();
            selectButton(0);

        }

        mDeliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the field is null this click only creates the fragment; it neither shows it
                // nor changes the selection.
                if (mDeliveryFragment == null){
                    mDeliveryFragment = new DeliveryFragment();
                } else {
                    addFragment(mDeliveryFragment);
                    selectButton(0);
                }
            }
        });

        mPickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickupFragment == null){
                    mPickupFragment = new PickupFragment();
                } else {
                    addFragment(mPickupFragment);
                    selectButton(1);
                }
            }
        });

    }

    /**
     * replace removes whatever the holder showed. No back-stack entry is added, so Back leaves the
     * activity instead of returning to the previous form.
     */
    private void addFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.commit();
    }

    /**
     * Index 0 means delivery and 1 means pickup. Both buttons are cleared first so that one of
     * them ends up selected. Any other index leaves both unselected and keeps the previous
     * continue listener.
     */
    private void selectButton(int index){
        mDeliveryButton.setSelected(false);
        mPickUpButton.setSelected(false);
        switch (index){
            case 0:
                mDeliveryButton.setSelected(true);
                mContinueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If validation fails, the click does nothing here.
                        if (mDeliveryFragment.fieldsValidated()){
                            Intent intent = OrderSummaryActivity.newIntent(getApplicationContext(),
                                    mDeliveryFragment.getFullAddress(),
                                    mDeliveryFragment.getCityCountryZip(),
                                    Sections.SECTION_DELIVERY.toString());
                            startActivity(intent);
                        }

                    }
                });
                break;
            case 1:
                mPickUpButton.setSelected(true);
                mContinueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pickup has no city line, so an empty string fills that argument of the
                        // summary intent.
                        Intent intent = OrderSummaryActivity.newIntent(getApplicationContext(),
                                mPickupFragment.getFullAddress(),
                                "", Sections.SECTION_PICKUP.toString());
                        startActivity(intent);
                    }
                });
                break;
        }
    }
}

/*
 * Builds the delivery address form used at checkout and pre-fills it from PublicData.USER_DETAILS
 * when a profile is loaded. The caller checks it with fieldsValidated and then reads the two
 * formatted strings. Every method after onCreateView reads the EditText fields directly, so they
 * all need the view to exist first.
 */
package com.rallemex.doydoy.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.model.UserProfile;
import com.rallemex.doydoy.publicdata.PublicData;

/**
 * The delivery tab of the checkout: the address form, filled from the user's profile when it is
 * known.
 */
public class DeliveryFragment extends Fragment {

    /**
     * These fields are null until onCreateView runs. fieldsValidated and both getters dereference
     * them.
     */
    private EditText mAddress1EditText;
    private EditText mAddress2EditText;
    private EditText mZipCodeEditText;
    private EditText mCityEditText;
    private EditText mCountryEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_fragment, container, false);

        mAddress1EditText = view.findViewById(R.id.address_1_delivery_edit_text);
        mAddress2EditText = view.findViewById(R.id.address_2_delivery_edit_text);
        mZipCodeEditText = view.findViewById(R.id.zip_code_delivery_edit_text);
        mCityEditText = view.findViewById(R.id.city_delivery_edit_text);
        mCountryEditText = view.findViewById(R.id.country_delivery_edit_text);

        // This only pre-fills the form. Edits are never written back to the profile.
        UserProfile userProfile = PublicData.USER_DETAILS;
        if (userProfile != null) {
            mAddress1EditText.setText(userProfile.getAddress1());
            mAddress2EditText.setText(userProfile.getAddress2());
            mZipCodeEditText.setText(userProfile.getZipCode());
            mCityEditText.setText(userProfile.getCity());
            // The country field is filled from the profile's "state" value. A profile with state
            // "Switzerland" shows "Switzerland" here.
            mCountryEditText.setText(userProfile.getState());
        }
        return view;
    }

    /**
     * Marks each empty required field (all but the second address line) and answers whether all
     * of them are filled.
     */
    public boolean fieldsValidated() {
        boolean validated = true;
        for (EditText editText : new EditText[]{mAddress1EditText, mZipCodeEditText, mCityEditText, mCountryEditText}) {
            editText.setError(null);
            if (TextUtils.isEmpty(editText.getText())) {
                editText.setError(getString(R.string.error_field_required));
                validated = false;
            }
        }
        return validated;
    }

    public String getFullAddress() {
        return (mAddress1EditText.getText() + " " + mAddress2EditText.getText()).trim();
    }

    public String getCityCountryZip() {
        // Gives "city, country zip", for example "Thun, Switzerland 3000". Empty fields still
        // leave the comma and the spaces in place.
        return String.format("%s, %s %s", mCityEditText.getText(), mCountryEditText.getText(), mZipCodeEditText.getText());
    }
}

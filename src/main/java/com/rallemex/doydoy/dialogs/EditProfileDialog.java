/*
 * Shows a profile form prefilled from the user details held in PublicData. onCreate binds the
 * eight text fields and two buttons, then copies each stored value into its field. Cancel, and any
 * view that reaches the default branch, closes the dialog.
 */
package com.rallemex.doydoy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.model.UserProfile;
import com.rallemex.doydoy.publicdata.PublicData;

public class EditProfileDialog extends Dialog implements View.OnClickListener {

    private EditText mFirstNameEditText, mLastNameEditText, mAddress1EditText, mAddress2EditText,
            mZipCodeEditText, mCountryEditText, mEmailEditText, mPhoneNumberEditText;
    private Button mCancelButton, mSaveButton;

    public EditProfileDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_profile_dialog);

        mFirstNameEditText = (EditText) findViewById(R.id.first_name_edit_text_dialog);
        mLastNameEditText = (EditText) findViewById(R.id.last_name_edit_text_dialog);
        mAddress1EditText = (EditText) findViewById(R.id.address_1_edit_text_dialog);
        mAddress2EditText = (EditText) findViewById(R.id.address_2_edit_text_dialog);
        mZipCodeEditText = (EditText) findViewById(R.id.zip_code_edit_text_dialog);
        mCountryEditText = (EditText) findViewById(R.id.country_edit_text_dialog);
        mEmailEditText = (EditText) findViewById(R.id.email_edit_text_dialog);
        mPhoneNumberEditText = (EditText) findViewById(R.id.phone_number_edit_text_dialog);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mSaveButton = (Button) findViewById(R.id.save_button);

        mFirstNameEditText.requestFocus();
        mSaveButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Filling has to run after the views are bound, because it writes into the fields looked
        // up above.
        fillUserDetails();
    }

    private void fillUserDetails() {
        // PublicData.USER_DETAILS must be set before the dialog is created. If it is null, the
        // first getter call below throws NullPointerException.
        UserProfile userProfile = PublicData.USER_DETAILS;
        // Prefixing with "" converts each value to a String, so setText always receives a
        // CharSequence whatever type the getter returns. A null value appears as the text "null".
        mFirstNameEditText.setText("" + userProfile.getFirstName());
        mLastNameEditText.setText("" + userProfile.getLastName());
        mAddress1EditText.setText("" + userProfile.getAddress1());
        mAddress2EditText.setText("" + userProfile.getAddress2());
        mZipCodeEditText.setText("" + userProfile.getZipCode());
        // The country field is filled from the profile's state value.
        mCountryEditText.setText("" + userProfile.getState());
        mEmailEditText.setText("" + userProfile.getEmail());
        mPhoneNumberEditText.setText("" + userProfile.getPhoneNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.save_button:
                break;

            case R.id.cancel_button:
                // Cancel closes the dialog without reading any of the fields.
                dismiss();
                break;

            default:
                dismiss();
                break;
        }
    }

    private void saveUserDetails() {

        String firstName = mFirstNameEditText.getText().toString();
        String lastName = mLastNameEditText.getText().toString();
        String address1 = mAddress1EditText.getText().toString();
        String address2 = mAddress2EditText.getText().toString();
        String zipCode = mZipCodeEditText.getText().toString();
        String country = mCountryEditText.getText().toString();
        String email = mEmailEditText.getText().toString();
        String phoneNumber = mPhoneNumberEditText.getText().toString();
    }
}

/*
 * Shows the signed-in user's profile from the shared PublicData.USER_DETAILS record and offers
 * editing, password change and logout. onCreate binds every view, attaches click handlers that
 * open EditProfileDialog, ChangePasswordDialog or the login/logout prompt, then fills the fields.
 * The activity passes itself as the LogoutCallback, so the logout dialog reports back through
 * onLogoutResponse or onLogoutFailed. A successful logout clears the session and restarts
 * MainActivity at the top of its task.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.callbacks.LogoutCallback;
import com.rallemex.doydoy.dialogs.ChangePasswordDialog;
import com.rallemex.doydoy.dialogs.EditProfileDialog;
import com.rallemex.doydoy.model.Logout;
import com.rallemex.doydoy.model.UserProfile;
import com.rallemex.doydoy.publicdata.PublicData;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity extends AppCompatActivity implements LogoutCallback {

    /**
     * Callers start this screen through this factory, so the target class is fixed here and the
     * intent carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, UserProfileActivity.class);
    }

    private ImageButton mBackImageButton;
    private ImageButton mEditProfileImageButton;
    private CircleImageView mCircleImageView;
    private TextView mFullNameTextView;
    private TextView mUsernameTextView;
    private TextView mCityTextView;
    private EditText mAddress1EditText;
    private EditText mAddress2EditText;
    private EditText mZipCodeEditText;
    private EditText mCountryEditText;
    private EditText mEmailEditText;
    private EditText mPhoneNumberEditText;
    private TextView mChangePasswordTextView;
    private TextView mLogoutTextView;
    /**
     * The views must be looked up before the listeners and fillUserDetail run, because both
     * dereference these fields directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        mBackImageButton = findViewById(R.id.back_image_button);
        mEditProfileImageButton = findViewById(R.id.edit_profile_button);
        mCircleImageView = findViewById(R.id.profile);
        mFullNameTextView = findViewById(R.id.full_name_text_view);
        mUsernameTextView = findViewById(R.id.username_text_view);
        mCityTextView = findViewById(R.id.location);
        mAddress1EditText = findViewById(R.id.address_1_edit_text_profile);
        mAddress2EditText = findViewById(R.id.address_2_edit_text_profile);
        mZipCodeEditText = findViewById(R.id.zip_code_edit_text);
        mCountryEditText = findViewById(R.id.country_edit_text);
        mEmailEditText = findViewById(R.id.email_edit_text);
        mPhoneNumberEditText = findViewById(R.id.phone_number_profile_edit_text);
        mChangePasswordTextView = findViewById(R.id.change_password_text_view);
        mLogoutTextView = findViewById(R.id.log_out_text_view);

        mEditProfileImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh LayoutParams with MATCH_PARENT in both directions makes the edit dialog
                // cover the whole screen.
                WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
                layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;

                EditProfileDialog dialog = new EditProfileDialog(UserProfileActivity.this);
                // The transparent background removes the default dialog frame so only the dialog's
                // own layout is drawn.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                // The size is applied after show() so it takes effect on the window that is
                // actually displayed.
                dialog.getWindow().setAttributes(layoutParams);

            }
        });

        mChangePasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the height is WRAP_CONTENT, so the password dialog spans the full width but
                // is only as tall as its content.
                WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
                layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;

                ChangePasswordDialog dialog = new ChangePasswordDialog(UserProfileActivity.this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                dialog.getWindow().setAttributes(layoutParams);
            }
        });
        mLogoutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOrLogout();
            }
        });

        // Runs once per creation, so the fields show PublicData.USER_DETAILS as it was when the
        // activity was created.
        fillUserDetail();

    }

    /**
     * Copies PublicData.USER_DETAILS into the views; that object must be non-null before this
     * screen opens. The name is formatted as "first last", so first name A and last name B give "A
     * B", and username u is shown as "(u)".
     */
    private void fillUserDetail(){
        UserProfile userProfile = PublicData.USER_DETAILS;
        mFullNameTextView.setText(String.format("%s %s",userProfile.getFirstName(),userProfile.getLastName()));
        mUsernameTextView.setText(String.format("(%s)",userProfile.getUsername()));
        mCityTextView.setText(userProfile.getCity());
        mAddress1EditText.setText(userProfile.getAddress1());
        mAddress2EditText.setText(userProfile.getAddress2());
        mZipCodeEditText.setText(userProfile.getZipCode());
        mCountryEditText.setText(userProfile.getState());
        mEmailEditText.setText(userProfile.getEmail());
        mPhoneNumberEditText.setText(userProfile.getPhoneNumber());
    }

    /**
     * Closes this screen and returns to whatever activity is below it in the back stack.
     */
    public void backButtonPressed(View view) {
        finish();
    }

    /**
     * The same tap does two things: with a non-null PublicData.USER it asks to confirm logout,
     * passing this activity as the callback; otherwise it shows a prompt to log in.
     */
    private void loginOrLogout() {
        if (PublicData.USER != null) {
            PublicData.ReusableMethods.showDialogForLogout(this, getString(R.string.logout), getString(R.string.logout_message), this);
        } else {
            PublicData.ReusableMethods.showDialogForLogin(this, getString(R.string.you_need_to_login), getString(R.string.login_message));
        }
    }

    /**
     * Called after a confirmed logout; local session data is cleared through the application
     * context before navigating away.
     */
    @Override
    public void onLogoutResponse(Logout logout) {
        PublicData.ReusableMethods.logOut(getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finish() then removes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Only a destroyed session triggers handling; any other failure is ignored and the user stays
     * on this screen.
     */
    @Override
    public void onLogoutFailed(boolean isSessionDestroyed) {
        if (isSessionDestroyed)
            PublicData.ReusableMethods.sessionDestroyed(this);

    }
}

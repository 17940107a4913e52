/*
 * Collects a thirteen-field registration form, checks it locally and sends it to the server
 * through a RegisterAsyncTask, with each value percent-encoded into the REGISTER_ACCOUNT endpoint
 * URL. A tap on the register button runs attemptRegistration. If a check fails, it marks and
 * focuses a field. Otherwise it shows the spinner and starts the task. The task reports back
 * through the RegisterCallback methods, onRegisterResponse or onRegisterFailedResponse, and both
 * hide the spinner again. onRegisterResponse maps the server's status string and numeric code to
 * field errors or toasts, and closes the screen on success. The EditText fields are bound once in
 * onCreate and shared by validation, the error reset and response handling.
 */
package com.rallemex.doydoy.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.api.RegisterAsyncTask;
import com.rallemex.doydoy.callbacks.RegisterCallback;
import com.rallemex.doydoy.model.Register;
import com.rallemex.doydoy.other.TextValidator;
import com.rallemex.doydoy.publicdata.PublicData;

public class RegisterActivity extends AppCompatActivity implements RegisterCallback {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    // UI references.
    private EditText mUsernameEditText;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mCityEditText;
    private EditText mCountryEditText;
    private EditText mAddress1EditText;
    private EditText mAddress2EditText;
    private EditText mZipCodeEditText;
    private EditText mPhoneNumberEditText;
    private EditText mEmailEditText;
    private EditText mConfirmEmailEditText;
    private EditText mPasswordEditText;
    private EditText mConfirmPasswordEditText;
    private Button mRegisterButton;
    private TextView mTextViewBackToLandingPage;
    /**
     * showProgress swaps these two views, so once its animations end only one of them is visible.
     */
    private View mProgressView;
    private View mRegisterFormView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Set up the registration form.
        mUsernameEditText = findViewById(R.id.username_register_edit_text);
        mFirstNameEditText = findViewById(R.id.first_name_edit_text);
        mLastNameEditText = findViewById(R.id.last_name_edit_text);
        mCityEditText = findViewById(R.id.city_edit_text);
        // The country value is read from the view with id state_edit_text, and its text goes into
        // the country slot of the request URL.
        mCountryEditText = findViewById(R.id.state_edit_text);
        mAddress1EditText = findViewById(R.id.address_1_edit_text);
        mAddress2EditText = findViewById(R.id.address_2_edit_text);
        mZipCodeEditText = findViewById(R.id.zip_code_edit_text);
        mPhoneNumberEditText = findViewById(R.id.phone_number_register_edit_text);
        mEmailEditText = findViewById(R.id.email_register_edit_text);
        mConfirmEmailEditText = findViewById(R.id.email_confirm_edit_text);
        mPasswordEditText = findViewById(R.id.password_register_edit_text);
        mConfirmPasswordEditText = findViewById(R.id.confirm_password_register_edit_text);
        mRegisterButton = findViewById(R.id.register_user_button);
        mTextViewBackToLandingPage = findViewById(R.id.back_to_landing_page_register_text_view);
        // The back link calls finish(), which closes this activity and returns to whatever started
        // it; nothing typed in the form is kept.
        mTextViewBackToLandingPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressView = findViewById(R.id.register_progress);
        mRegisterFormView = findViewById(R.id.register_scroll_view);



        // Flags the username with the literal text "error" whenever it becomes empty. This is
        // separate from attemptRegistration's localized required-field message, which replaces it
        // on submit.
        mUsernameEditText.addTextChangedListener(new TextValidator(mUsernameEditText) {
            @Override
            public void validate(TextView textView, String text) {
                if (TextUtils.isEmpty(textView.getText())) {
                    textView.setError("error");
                }
            }
        });
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptRegistration();
            }
        });


    }

    @Override
    public void onRegisterResponse(Register register) {
        // Only the status string and the numeric code are read from the Register model; all
        // branching happens in registerResponse.
        String responseStatus = register.getStatus();
        int code = register.getCode();
        registerResponse(responseStatus, code);
    }

    /**
     * Hides the spinner and clears every field error first, so a message from an earlier attempt
     * never stays next to a field the server no longer rejects. After that, responseStatus selects
     * one outcome. Statuses "1" to "6" mark the username, "9" and "10" the password and "16" the
     * email, while "7", "17", "18" and "21" become toasts. responseStatus must not be null,
     * because a Java switch on a null String throws NullPointerException.
     */
    private void registerResponse(String responseStatus, int code) {
        showProgress(false);
        mUsernameEditText.setError(null);
        mFirstNameEditText.setError(null);
        mLastNameEditText.setError(null);
        mCityEditText.setError(null);
        mCountryEditText.setError(null);
        mAddress1EditText.setError(null);
        mAddress2EditText.setError(null);
        mZipCodeEditText.setError(null);
        mPhoneNumberEditText.setError(null);
        mEmailEditText.setError(null);
        mConfirmEmailEditText.setError(null);
        mPasswordEditText.setError(null);
        mConfirmPasswordEditText.setError(null);
        switch (responseStatus) {
            case "1":
                // Field errors also take focus, so the keyboard opens on the field the server
                // rejected.
                mUsernameEditText.setError(getString(R.string.username_short_characters));
                mUsernameEditText.requestFocus();
                break;
            case "2":
                mUsernameEditText.setError(getString(R.string.username_extended_characters));
                mUsernameEditText.requestFocus();
                break;
            case "3":
                mUsernameEditText.setError(getString(R.string.username_doesnt_match));
                break;
            case "4":
                mUsernameEditText.setError(getString(R.string.username_reserved));
                mUsernameEditText.requestFocus();
                break;
            case "5":
                mUsernameEditText.setError(getString(R.string.username_exists));
                mUsernameEditText.requestFocus();
                break;
            case "6":
                mUsernameEditText.setError(getString(R.string.username_not_allowed));
                mUsernameEditText.requestFocus();
                break;
            case "7":
                // banned IP.
                Toast.makeText(getApplicationContext(), R.string.ip_banned, Toast.LENGTH_SHORT).show();
                break;
            case "9":
                mPasswordEditText.setError(getString(R.string.password_too_short));
                mPasswordEditText.requestFocus();
                break;
            case "10":
                mPasswordEditText.setError(getString(R.string.password_too_long));
                mPasswordEditText.requestFocus();
                break;
            case "16":
                mEmailEditText.setError(getString(R.string.email_exists));
                mEmailEditText.requestFocus();
                break;
            case "17":
                Toast.makeText(getApplicationContext(), R.string.email_activation, Toast.LENGTH_SHORT).show();
                break;
            case "18":
                Toast.makeText(getApplicationContext(), R.string.admin_activation, Toast.LENGTH_SHORT).show();
                break;
            case "21":
                Toast.makeText(getApplicationContext(), R.string.registration_failed, Toast.LENGTH_SHORT).show();
                break;
            // On "success" the numeric code only picks the toast text. 17 gives
            // registered_successfully, 18 gives admin_activation, and 19 or any other code gives
            // registered_successfully_no_activation. Every branch finishes the activity, so status
            // "success" with code 0 still closes the screen.
            case "success":
                if (code == 17) {
                    Toast.makeText(getApplicationContext(), R.string.registered_successfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (code == 18) {
                    Toast.makeText(getApplicationContext(), R.string.admin_activation, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (code == 19) {
                    Toast.makeText(getApplicationContext(), R.string.registered_successfully_no_activation, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.registered_successfully_no_activation, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // An unknown status string is shown to the user verbatim as the toast text; a status
            // of "8", for example, appears as-is.
            default:
                Toast.makeText(getApplicationContext(), responseStatus, Toast.LENGTH_SHORT).show();
                showProgress(false);
        }

    }

    @Override
    public void onRegisterFailedResponse(boolean requestFailed) {
        showProgress(false);
    }

    /**
     * Attempts to register the account specified by the registration form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual registration attempt is made.
     */
    private void attemptRegistration() {

        // Reset errors.
        mUsernameEditText.setError(null);
        mFirstNameEditText.setError(null);
        mLastNameEditText.setError(null);
        mCityEditText.setError(null);
        mCountryEditText.setError(null);
        mAddress1EditText.setError(null);
        mAddress2EditText.setError(null);
        mZipCodeEditText.setError(null);
        mPhoneNumberEditText.setError(null);
        mEmailEditText.setError(null);
        mConfirmEmailEditText.setError(null);
        mPasswordEditText.setError(null);
        mConfirmPasswordEditText.setError(null);

        // Store values at the time of the registration attempt.
        String username = mUsernameEditText.getText().toString();
        String firstName = mFirstNameEditText.getText().toString();
        String lastName = mLastNameEditText.getText().toString();
        String city = mCityEditText.getText().toString();
        String country = mCountryEditText.getText().toString();
        String address1 = mAddress1EditText.getText().toString();
        String address2 = mAddress2EditText.getText().toString();
        String zipCode = mZipCodeEditText.getText().toString();
        String phoneNumber = mPhoneNumberEditText.getText().toString();
        String email = mEmailEditText.getText().toString();
        String confirmEmail = mConfirmEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        String confirmPassword = mConfirmPasswordEditText.getText().toString();

        // cancel records whether any check failed, and focusView ends up as the field from the
        // last failing check. The checks run from confirm password up to username, so that last
        // assignment is the field highest in the form. With an empty username and a short
        // password, for example, both fields get errors but focus lands on username.
        boolean cancel = false;
        View focusView = null;

        // Check confirm Password of valid password.
        if (!TextUtils.isEmpty(confirmPassword) && !confirmPassword.equals(password)) {
            mConfirmPasswordEditText.setError(getString(R.string.error_password_doesnt_match));
            focusView = mConfirmPasswordEditText;
            cancel = true;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPasswordEditText.setError(getString(R.string.error_field_required));
            focusView = mConfirmPasswordEditText;
            cancel = true;
        }
        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mPasswordEditText.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordEditText;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError(getString(R.string.error_field_required));
            focusView = mPasswordEditText;
            cancel = true;
        }

        //check if  the email matches the valid email
        if (TextUtils.isEmpty(confirmEmail)) {
            mConfirmEmailEditText.setError(getString(R.string.error_field_required));
            focusView = mConfirmEmailEditText;
            cancel = true;
        } else if (!isEmailValid(confirmEmail)) {
            mConfirmEmailEditText.setError(getString(R.string.error_invalid_email));
            focusView = mConfirmEmailEditText;
            cancel = true;
        } else if (!TextUtils.isEmpty(confirmEmail) && isEmailValid(confirmEmail)) {
            if (!confirmEmail.equals(email)) {
                mConfirmEmailEditText.setError(getString(R.string.error_email_doesnt_match));
                focusView = mConfirmEmailEditText;
                cancel = true;
            }
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailEditText.setError(getString(R.string.error_field_required));
            focusView = mEmailEditText;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailEditText.setError(getString(R.string.error_invalid_email));
            focusView = mEmailEditText;
            cancel = true;
        }

        //Check non empty required field phone number
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberEditText.setError(getString(R.string.error_field_required));
            focusView = mPhoneNumberEditText;
            cancel = true;
        }

        //Check non empty required field zip code
        if (TextUtils.isEmpty(zipCode)) {
            mZipCodeEditText.setError(getString(R.string.error_field_required));
            focusView = mZipCodeEditText;
            cancel = true;
        }
        //Check non empty required field address_1
        if (TextUtils.isEmpty(address1)) {
            mAddress1EditText.setError(getString(R.string.error_field_required));
            focusView = mAddress1EditText;
            cancel = true;
        }
        //Check non empty required field country
        if (TextUtils.isEmpty(country)) {
            mCountryEditText.setError(getString(R.string.error_field_required));
            focusView = mCountryEditText;
            cancel = true;
        }
        //Check non empty required field city
        if (TextUtils.isEmpty(city)) {
            mCityEditText.setError(getString(R.string.error_field_required));
            focusView = mCityEditText;
            cancel = true;
        }
        //Check non empty required field last name
        if (TextUtils.isEmpty(lastName)) {
            mLastNameEditText.setError(getString(R.string.error_field_required));
            focusView = mLastNameEditText;
            cancel = true;
        }
        // Check non empty required field first name
        if (TextUtils.isEmpty(firstName)) {
            mFirstNameEditText.setError(getString(R.string.error_field_required));
            focusView = mFirstNameEditText;
            cancel = true;
        }

        // Check non empty required field username
        if (TextUtils.isEmpty(username)) {
            mUsernameEditText.setError(getString(R.string.error_field_required));
            focusView = mUsernameEditText;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so focusView is non-null whenever
        // cancel is true.
        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // topmost form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user registration attempt.
            showProgress(true);
            // Network availability is checked only after the spinner is shown, so the offline
            // branch has to hide it again.
            if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
                // Uri.encode percent-encodes each value, so characters such as "&", "=" or spaces
                // cannot split or alter the URL. The thirteen arguments, both confirmation fields
                // included, must stay in the order the REGISTER_ACCOUNT format string expects.
                final String REGISTER_URL = String.format(PublicData.EndPoints.REGISTER_ACCOUNT, Uri.encode(username),
                        Uri.encode(firstName), Uri.encode(lastName), Uri.encode(city), Uri.encode(country),
                        Uri.encode(address1), Uri.encode(address2), Uri.encode(zipCode), Uri.encode(phoneNumber),
                        Uri.encode(email), Uri.encode(confirmEmail), Uri.encode(password), Uri.encode(confirmPassword));
                // The task gets this activity as its RegisterCallback, so its results come back
                // through onRegisterResponse or onRegisterFailedResponse.
                RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask(this);
                registerAsyncTask.execute(REGISTER_URL);
            } else {
                showProgress(false);
                Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isEmailValid(String email) {
        String regex = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";

        return email.matches(regex);
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 5;
    }

    /**
     * Shows the progress UI and hides the registration form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // The form and the spinner are always toggled opposite each other. show=true hides the
        // form (GONE, fading to alpha 0) and shows the spinner (VISIBLE, fading to alpha 1), and
        // show=false does the reverse. Both use the platform's short animation duration.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mRegisterFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        mRegisterFormView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            // When the fade ends, the listener applies the same visibility that was set before the
            // animation started.
            @Override
            public void onAnimationEnd(Animator animation) {
                mRegisterFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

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

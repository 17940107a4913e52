/*
 * Checks the username and password fields. When both are filled and a network is present, it sends
 * them URL-encoded to the login endpoint through LoginAsyncTask, with this activity as the
 * callback. The answer comes back in onLoginResponse. Success stores the login as the session
 * through PublicData and closes the screen. Failure marks the password field. The register link
 * only starts RegisterActivity and does not finish this screen.
 */
package com.rallemex.doydoy.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.api.LoginAsyncTask;
import com.rallemex.doydoy.callbacks.LoginCallback;
import com.rallemex.doydoy.model.Login;
import com.rallemex.doydoy.publicdata.PublicData;

/**
 * The login screen, and the landing page the register screen returns to. A successful login is
 * stored as the session and closes the screen.
 */
public class LoginActivity extends AppCompatActivity implements LoginCallback {

    /**
     * Set in onCreate. Both attemptLogin and onLoginResponse read these fields, so they must be
     * set before any click or answer arrives.
     */
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);

        mUsernameEditText = findViewById(R.id.username_login_edit_text);
        mPasswordEditText = findViewById(R.id.password_login_edit_text);
        Button loginButton = findViewById(R.id.login_button);
        TextView registerTextView = findViewById(R.id.register_login_text_view);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every validation step and the request itself happen in attemptLogin. The button
                // does nothing else.
                attemptLogin();
            }
        });

        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    /**
     * Old errors are cleared first, so a field fixed since the last try loses its mark. The checks
     * run in order, and only the first failing one is marked and focused. For example, with both
     * fields empty only the username shows the error. No request goes out unless both fields are
     * non-empty and a network is available.
     */
    private void attemptLogin() {
        mUsernameEditText.setError(null);
        mPasswordEditText.setError(null);
        String username = mUsernameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(username)) {
            mUsernameEditText.setError(getString(R.string.error_field_required));
            mUsernameEditText.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError(getString(R.string.error_field_required));
            mPasswordEditText.requestFocus();
        } else if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
            // Uri.encode percent-escapes characters such as "&" and spaces, so a password like
            // "a&b" is sent as "a%26b" and cannot split into a separate query parameter. LOGIN
            // takes the username first and the password second.
            String url = String.format(PublicData.EndPoints.LOGIN, Uri.encode(username), Uri.encode(password));
            // The task reports back on the main thread through onLoginResponse on this instance.
            new LoginAsyncTask(this).execute(url);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginResponse(Login login, boolean isLoginSuccessful) {
        // Saving with save=true also sets PublicData.USER. After that, finish returns to whichever
        // screen opened this one. A failed login always marks the password field, even when the
        // username was the wrong one.
        if (isLoginSuccessful) {
            PublicData.ReusableMethods.loadOrSaveSharedPreferences(getApplicationContext(), login, true);
            finish();
        } else {
            mPasswordEditText.setError(getString(R.string.error_incorrect_password));
            mPasswordEditText.requestFocus();
        }
    }
}

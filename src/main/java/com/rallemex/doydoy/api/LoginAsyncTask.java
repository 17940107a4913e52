/*
 * Sends a login request off the main thread and reports the outcome to a LoginCallback as a Login
 * plus a success flag. doInBackground fetches params[0] through ApiService.get and yields null on
 * an IOException. onPostExecute parses the body with LoginResponse on the main thread, and any
 * caught failure reports a null Login with false.
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.LoginCallback;

import java.io.IOException;

import org.json.JSONException;

public class LoginAsyncTask extends AsyncTask<String, String, String> {

    private LoginCallback mLoginCallback;

    public LoginAsyncTask(LoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return ApiService.get(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            LoginResponse response = new LoginResponse(s);
            // The flag is false when the status equals "invalid login". Any other status counts as
            // success; a null or malformed body fails with no login.
            mLoginCallback.onLoginResponse(response.getLogin(),
                    !response.getLogin().getStatus().equals("invalid login"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A false flag can arrive with a null Login from these catches or with a real Login
            // whose status is "invalid login", so callers must check for null before using it.
            mLoginCallback.onLoginResponse(null, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mLoginCallback.onLoginResponse(null, false);
        }
    }
}

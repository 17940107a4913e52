package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.UserProfileCallback;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads the user's profile off the main thread. A failure, such as an answer without a profile
 * for an unknown token, ends in onUserProfileFailed(true).
 */
public class UserProfileAsyncTask extends AsyncTask<String, String, String> {

    private UserProfileCallback mUserProfileCallback;

    public UserProfileAsyncTask(UserProfileCallback userProfileCallback) {
        mUserProfileCallback = userProfileCallback;
    }

    /**
     * Only params[0] is read, so execute needs at least one argument. An IOException returns null,
     * which is reported as a failure.
     */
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
            UserProfileResponse response = new UserProfileResponse(s);
            mUserProfileCallback.onUserProfileResponse(response.getUserProfile());
        } catch (JSONException e) {
            e.printStackTrace();
            mUserProfileCallback.onUserProfileFailed(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mUserProfileCallback.onUserProfileFailed(true);
        }
    }
}

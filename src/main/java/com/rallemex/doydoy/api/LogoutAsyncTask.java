/*
 * Performs a logout request off the main thread and reports to a LogoutCallback. doInBackground
 * returns the body from ApiService.get for params[0], or null after an IOException. onPostExecute
 * parses it with LogoutResponse and calls onLogoutResponse, while a JSONException or
 * NullPointerException calls onLogoutFailed(true). A cancelled task calls neither method, since
 * onPostExecute is skipped on cancellation.
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.LogoutCallback;

import java.io.IOException;

import org.json.JSONException;

public class LogoutAsyncTask extends AsyncTask<String, String, String> {

    private LogoutCallback mLogoutCallback;

    public LogoutAsyncTask(LogoutCallback logoutCallback) {
        mLogoutCallback = logoutCallback;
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
            LogoutResponse response = new LogoutResponse(s);
            mLogoutCallback.onLogoutResponse(response.getLogout());
        } catch (JSONException e) {
            e.printStackTrace();
            mLogoutCallback.onLogoutFailed(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mLogoutCallback.onLogoutFailed(true);
        }
    }
}

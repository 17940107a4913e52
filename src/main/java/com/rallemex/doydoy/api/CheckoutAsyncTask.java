/*
 * Runs a checkout request off the main thread and reports to a CheckoutCallback. doInBackground
 * fetches params[0] through ApiService.get and turns an IOException into a null body.
 * onPostExecute parses that body with CheckoutResponse and calls onCheckoutResponse, and either
 * caught exception calls onCheckoutFailed(true).
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.CheckoutCallback;

import java.io.IOException;

import org.json.JSONException;

public class CheckoutAsyncTask extends AsyncTask<String, String, String> {

    private CheckoutCallback mCheckoutCallback;

    public CheckoutAsyncTask(CheckoutCallback checkoutCallback) {
        mCheckoutCallback = checkoutCallback;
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
            CheckoutResponse response = new CheckoutResponse(s);
            mCheckoutCallback.onCheckoutResponse(response.getCheckout());
        } catch (JSONException e) {
            e.printStackTrace();
            mCheckoutCallback.onCheckoutFailed(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mCheckoutCallback.onCheckoutFailed(true);
        }
    }

    /**
     * Cancellation runs only the default handling, and AsyncTask skips onPostExecute for a
     * cancelled task, so a cancelled checkout reaches neither onCheckoutResponse nor
     * onCheckoutFailed.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}

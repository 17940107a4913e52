/*
 * Fetches an add-to-cart URL off the main thread and hands the parsed result to an
 * AddToCartCallback. doInBackground passes params[0] to ApiService.get and returns null on an
 * IOException. onPostExecute then builds an AddToCartResponse on the main thread and calls
 * onAddToCartResponse, or calls onAddToCartFailed(true) when a JSONException or
 * NullPointerException is thrown.
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.AddToCartCallback;

import java.io.IOException;

import org.json.JSONException;

public class AddToCartAsyncTask extends AsyncTask<String, String, String> {

    private AddToCartCallback mAddToCartCallback;

    public AddToCartAsyncTask(AddToCartCallback addToCartCallback) {
        mAddToCartCallback = addToCartCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // execute must be given at least one string, which is used as the request URL; any
            // further strings are ignored.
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
            AddToCartResponse response = new AddToCartResponse(s);
            mAddToCartCallback.onAddToCartResponse(response.getAddToCart());
        } catch (JSONException e) {
            e.printStackTrace();
            mAddToCartCallback.onAddToCartFailed(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mAddToCartCallback.onAddToCartFailed(true);
        }
    }

}

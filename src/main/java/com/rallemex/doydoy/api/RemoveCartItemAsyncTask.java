/*
 * Removes a cart item through a request made off the main thread and reports to a
 * RemoveCartItemCallback. doInBackground returns the body from ApiService.get(params[0]), or null
 * after an IOException. onPostExecute parses it with RemoveCartItemResponse and calls
 * onRemoveCartItemResponse, while a JSONException or NullPointerException calls
 * onRemoveCartFailed(true). Cancellation skips onPostExecute, so neither method is called.
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.RemoveCartItemCallback;

import java.io.IOException;

import org.json.JSONException;

public class RemoveCartItemAsyncTask extends AsyncTask<String, String, String> {

    private RemoveCartItemCallback mRemoveCartItemCallback;

    public RemoveCartItemAsyncTask(RemoveCartItemCallback removeCartItemCallback) {
        mRemoveCartItemCallback = removeCartItemCallback;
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
            RemoveCartItemResponse response = new RemoveCartItemResponse(s);
            mRemoveCartItemCallback.onRemoveCartItemResponse(response.getRemoveCartItem());
        } catch (JSONException e) {
            e.printStackTrace();
            mRemoveCartItemCallback.onRemoveCartFailed(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mRemoveCartItemCallback.onRemoveCartFailed(true);
        }
    }

}

/*
 * Loads one item's detail off the main thread and passes the parsed Product to an
 * ItemDetailCallback. The body from ApiService.get, or null after an IOException, is parsed in
 * onPostExecute through ItemDetailResponse. Parse failures and cancellation both end in
 * onEmptyItemDetail, so the callback hears back whether the task finishes or is cancelled.
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.ItemDetailCallback;

import java.io.IOException;

import org.json.JSONException;

public class ItemDetailAsyncTask extends AsyncTask<String, String, String> {

    private ItemDetailCallback mItemDetailCallback;

    public ItemDetailAsyncTask(ItemDetailCallback itemDetailCallback) {
        mItemDetailCallback = itemDetailCallback;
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
            ItemDetailResponse response = new ItemDetailResponse(s);
            mItemDetailCallback.onItemDetailResponse(response.getProduct());
        } catch (JSONException e) {
            e.printStackTrace();
            mItemDetailCallback.onEmptyItemDetail();
        } catch (NullPointerException e) {
            e.printStackTrace();
            mItemDetailCallback.onEmptyItemDetail();
        }
    }

    /**
     * Unlike a cancelled checkout, a cancelled item load still notifies the callback, through
     * onEmptyItemDetail.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        mItemDetailCallback.onEmptyItemDetail();
    }
}

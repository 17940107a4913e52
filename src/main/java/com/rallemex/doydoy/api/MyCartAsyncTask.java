/*
 * Loads the shopping cart off the main thread and sorts the outcome into a filled, empty or failed
 * result for a MyCartCallback. The body comes from ApiService.get(params[0]), or is null after an
 * IOException. Parse failures and cancellation call onEmptyCartResponse(true), while a cart that
 * parses but is empty calls it with false.
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;
import android.util.Log;

import com.rallemex.doydoy.callbacks.MyCartCallback;

import java.io.IOException;

import org.json.JSONException;

public class MyCartAsyncTask extends AsyncTask<String, String, String> {

    private MyCartCallback mMyCartCallback;

    public MyCartAsyncTask(MyCartCallback myCartCallback) {
        mMyCartCallback = myCartCallback;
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
            MyCartResponse response = new MyCartResponse(s);
            // The cart counts as empty if the list has no entries or if its first entry has item
            // id 0. For example, [] and [entry with id 0, entry with id 5] both take the empty
            // branch, because only the first entry is checked.
            if (response.getMyCartList().isEmpty()
                    || response.getMyCartList().get(0).getItemId() == 0) {
                mMyCartCallback.onEmptyCartResponse(false);
            } else {
                mMyCartCallback.onMyCartResponse(response.getMyCartList());
                Log.i("mycart", response.getMyCartList().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mMyCartCallback.onEmptyCartResponse(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mMyCartCallback.onEmptyCartResponse(true);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mMyCartCallback.onEmptyCartResponse(true);
    }
}

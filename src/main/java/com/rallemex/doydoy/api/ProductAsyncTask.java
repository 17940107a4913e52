/*
 * Fetches products off the main thread and delivers them to a ProductsCallback, using a Context
 * only to show a toast. doInBackground returns ApiService.get(params[0]), or null after an
 * IOException. onPostExecute parses the body with ProductResponse, and success calls
 * onProductsFound with true. A parse failure, a NullPointerException or cancellation all call
 * onProductsNotFound(false).
 */
package com.rallemex.doydoy.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.callbacks.ProductsCallback;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads products off the main thread. An empty result goes to onProductsNotFound, and a
 * NullPointerException also shows a toast.
 */
public class ProductAsyncTask extends AsyncTask<String, String, String> {

    private static final String TAG = "ProductAsyncTask";
    /**
     * This field is package-private, so other classes in this package can reach it directly.
     */
    ProductsCallback mItemsCallback;
    private Context mContext;

    public ProductAsyncTask(ProductsCallback itemsCallback, Context context) {
        mItemsCallback = itemsCallback;
        mContext = context;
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
            ProductResponse response = new ProductResponse(s);
            mItemsCallback.onProductsFound(response.getProductArrayList(), true);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            mItemsCallback.onProductsNotFound(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // The toast needs a Context that is still valid when the task finishes, so mContext
            // must outlive the request.
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            mItemsCallback.onProductsNotFound(false);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation is reported the same way as a failed parse, with false.
        mItemsCallback.onProductsNotFound(false);
    }

}

/*
 * Fetches the user's orders off the main thread and passes them, or an empty signal, to an
 * OrdersCallback. doInBackground returns ApiService.get(params[0]), or null after an IOException,
 * and onPostExecute parses the body with OrderResponse.
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.OrdersCallback;

import java.io.IOException;

import org.json.JSONException;

public class OrderAsyncTask extends AsyncTask<String, String, String> {

    private OrdersCallback mOrdersCallback;

    public OrderAsyncTask(OrdersCallback orderCallback) {
        mOrdersCallback = orderCallback;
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
            OrderResponse response = new OrderResponse(s);
            // OrderResponse rejects an empty "my_orders" array with a JSONException, so an empty
            // order list reaches the callback through the catch below; both paths pass false.
            if (response.getOrders().size() == 0) {
                mOrdersCallback.onEmptyOrdersResponse(false);
            } else {
                mOrdersCallback.onOrdersResponse(response.getOrders());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mOrdersCallback.onEmptyOrdersResponse(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Only this catch passes true, which separates a NullPointerException from the false
            // given for an empty or malformed reply.
            mOrdersCallback.onEmptyOrdersResponse(true);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}

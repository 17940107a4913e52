/*
 * Loads one restaurant off the main thread and reports it to a RestaurantCallback through a single
 * method with a success flag. doInBackground fetches params[0] through ApiService.get and returns
 * null on an IOException. onPostExecute parses the body with RestaurantResponse. Every failure
 * path, including cancellation, calls onRestaurantCallback(null, false).
 */
package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.RestaurantCallback;

import java.io.IOException;

import org.json.JSONException;

public class RestaurantAsyncTask extends AsyncTask<String, String, String> {

    private RestaurantCallback mRestaurantCallback;

    public RestaurantAsyncTask(RestaurantCallback restaurantCallback) {
        mRestaurantCallback = restaurantCallback;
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
            RestaurantResponse response = new RestaurantResponse(s);
            // A true flag is sent only together with a non-null Restaurant, and the else branch
            // keeps a null result on the false path.
            if (response.getRestaurant() != null) {
                mRestaurantCallback.onRestaurantCallback(response.getRestaurant(), true);
            } else {
                mRestaurantCallback.onRestaurantCallback(null, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mRestaurantCallback.onRestaurantCallback(null, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mRestaurantCallback.onRestaurantCallback(null, false);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mRestaurantCallback.onRestaurantCallback(null, false);
    }

}

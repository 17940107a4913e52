package com.rallemex.doydoy.api;

import android.os.AsyncTask;

import com.rallemex.doydoy.callbacks.RestaurantMenusCallback;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads a restaurant's menu categories off the main thread. No menu, or an unreadable answer, goes
 * to onMenuNotFoundResponse.
 */
public class RestaurantMenuAsyncTask extends AsyncTask<String, String, String> {

    private RestaurantMenusCallback mRestaurantMenusCallback;

    public RestaurantMenuAsyncTask(RestaurantMenusCallback restaurantMenusCallback) {
        mRestaurantMenusCallback = restaurantMenusCallback;
    }

    /**
     * Only params[0] is read, so execute needs at least one argument. An IOException returns null.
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
            RestaurantMenuResponse response = new RestaurantMenuResponse(s);
            mRestaurantMenusCallback.onRestaurantMenuResponse(response.getRestaurantMenus(), true);
        } catch (JSONException e) {
            e.printStackTrace();
            mRestaurantMenusCallback.onMenuNotFoundResponse(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mRestaurantMenusCallback.onMenuNotFoundResponse(false);
        }
    }
}

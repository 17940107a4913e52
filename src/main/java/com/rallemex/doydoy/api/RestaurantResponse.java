/*
 * Reads the "restaurant" object from a JSON body and builds a Restaurant from it. A missing key or
 * a non-object value throws JSONException instead of leaving the field null.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Restaurant;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantResponse {

    private Restaurant mRestaurant;

    public RestaurantResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject restaurantObject = jsonObject.getJSONObject("restaurant");
        mRestaurant = new Restaurant(restaurantObject);
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }
}

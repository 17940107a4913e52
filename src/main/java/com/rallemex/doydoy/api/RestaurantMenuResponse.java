/*
 * Parses the "restaurant_menu" array of a JSON body into RestaurantMenu objects in array order.
 * Reading index 0 first makes an empty array throw JSONException before the loop, so a constructed
 * response holds at least one menu entry. A missing key or a non-object element also throws.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.RestaurantMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMenuResponse {

    private ArrayList<RestaurantMenu> mRestaurantMenus = new ArrayList<>();

    RestaurantMenuResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("restaurant_menu");
        // Throws a JSONException when the array is empty
        jsonArray.getJSONObject(0);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject restaurantMenuObject = jsonArray.getJSONObject(i);
            RestaurantMenu restaurantMenu = new RestaurantMenu(restaurantMenuObject);
            mRestaurantMenus.add(restaurantMenu);
        }
    }

    public ArrayList<RestaurantMenu> getRestaurantMenus() {
        return mRestaurantMenus;
    }
}

/*
 * Parses a JSON body whose "add_to_cart" array holds the result and keeps only its first element
 * as an AddToCart. A missing key, a non-array value or an empty array throws JSONException, which
 * the task catches.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.AddToCart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartResponse {
    private AddToCart mAddToCart;

    AddToCartResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("add_to_cart");
        JSONObject object = jsonArray.getJSONObject(0);
        mAddToCart = new AddToCart(object);
    }

    public AddToCart getAddToCart() {
        return mAddToCart;
    }
}

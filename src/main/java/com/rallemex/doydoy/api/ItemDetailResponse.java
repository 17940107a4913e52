/*
 * Takes the first element of the "item_detail" array in a JSON body and builds a Product from it.
 * Extra elements are ignored, and an empty array throws JSONException.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailResponse {
    private Product mProduct;

    ItemDetailResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("item_detail");
        JSONObject object = jsonArray.getJSONObject(0);
        mProduct = new Product(object);
    }

    public Product getProduct() {
        return mProduct;
    }
}

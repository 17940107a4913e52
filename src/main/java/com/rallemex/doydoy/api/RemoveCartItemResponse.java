/*
 * Passes the entire top-level JSON object of the reply to RemoveCartItem without reading any key;
 * invalid JSON throws JSONException from the JSONObject constructor.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.RemoveCartItem;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveCartItemResponse {

    private RemoveCartItem mRemoveCartItem;

    RemoveCartItemResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        mRemoveCartItem = new RemoveCartItem(jsonObject);
    }


    public RemoveCartItem getRemoveCartItem() {
        return mRemoveCartItem;
    }
}

/*
 * Reads the "checkout" object from the top level of a JSON body and wraps it in a Checkout; a
 * missing key or a non-object value throws JSONException.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Checkout;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutResponse {
    private Checkout mCheckout;

    CheckoutResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject object = jsonObject.getJSONObject("checkout");
        mCheckout = new Checkout(object);
    }

    public Checkout getCheckout() {
        return mCheckout;
    }
}

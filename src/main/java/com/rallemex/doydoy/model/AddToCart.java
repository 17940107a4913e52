/*
 * Holds the status of an add-to-cart JSON reply. The status is an empty string when the key is
 * absent.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class AddToCart {

    private String mStatus;

    public AddToCart(JSONObject jsonObject) {
        mStatus = jsonObject.optString("status");
    }

    public String getStatus() {
        return mStatus;
    }
}

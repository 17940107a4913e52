/*
 * Holds the status string of a remove-from-cart JSON reply, which is empty when the key is
 * missing.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class RemoveCartItem {

    private String mStatus;

    public RemoveCartItem(JSONObject jsonObject) {
        mStatus = jsonObject.optString("status");
    }

    public String getStatus() {
        return mStatus;
    }
}

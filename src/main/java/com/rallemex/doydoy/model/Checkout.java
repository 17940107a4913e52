/*
 * Holds the status string of a checkout JSON reply. It is empty when the reply has no "status"
 * key.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class Checkout {
    private String mStatus;

    public Checkout(JSONObject jsonObject) {
        mStatus = jsonObject.optString("status");
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "Checkout{" +
                "mStatus='" + mStatus + '\'' +
                '}';
    }
}

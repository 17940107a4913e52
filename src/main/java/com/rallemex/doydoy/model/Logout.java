/*
 * Holds the status string of a logout JSON reply, which is empty when the key is missing.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class Logout {
    private String mStatus;

    public Logout(JSONObject jsonObject) {
        mStatus = jsonObject.optString("status");
    }

    public String getStatus() {
        return mStatus;
    }
}

/*
 * Holds the status and numeric code of a registration JSON reply. The code is -1 when the key is
 * missing or not a number, and the status is empty when its key is missing.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class Register {

    private String mStatus;
    private int mCode;

    public Register(JSONObject jsonObject) {
        mStatus = jsonObject.optString("status");
        mCode = jsonObject.optInt("code", -1);
    }

    public String getStatus() {
        return mStatus;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Prints only the status; the code is left out.
     */
    @Override
    public String toString() {
        return "Register{" +
                "mStatus='" + mStatus + '\'' +
                '}';
    }
}

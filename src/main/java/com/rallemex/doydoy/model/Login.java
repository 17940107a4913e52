/*
 * Reads the status, access token and user id from a login JSON reply. Each is a string that is
 * empty when its key is missing.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class Login {

    private String mStatus;
    private String mAccessToken;
    private String mUserId;

    public Login(JSONObject jsonObject) {
        mStatus = jsonObject.optString("status");
        // Reads the key exactly as "accsess_token"; a reply that spells the key any other way
        // leaves the token empty.
        mAccessToken = jsonObject.optString("accsess_token");
        mUserId = jsonObject.optString("user_id");
    }

    public String getStatus() {
        return mStatus;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Prints the status and user id only and leaves out the token.
     */
    @Override
    public String toString() {
        return "Login{" +
                "mStatus='" + mStatus + '\'' +
                ", mUserId='" + mUserId + '\'' +
                '}';
    }
}

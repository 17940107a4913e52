/*
 * Builds a Logout from the entire top-level JSON object of the reply, with no key lookup; invalid
 * JSON throws JSONException.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Logout;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutResponse {
    private Logout mLogout;

    LogoutResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        mLogout = new Logout(jsonObject);
    }

    public Logout getLogout() {
        return mLogout;
    }
}

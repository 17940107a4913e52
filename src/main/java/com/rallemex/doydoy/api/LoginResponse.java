/*
 * Wraps the whole top-level JSON object of a login reply in a Login; malformed JSON throws
 * JSONException from the JSONObject constructor.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {

    private Login mLogin;

    public LoginResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        mLogin = new Login(jsonObject);
    }

    public Login getLogin() {
        return mLogin;
    }
}

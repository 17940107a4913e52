/*
 * Hands the whole top-level JSON object of a registration reply to Register; text that is not a
 * JSON object throws JSONException.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Register;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponse {

    private Register mRegister;

    RegisterResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        mRegister = new Register(jsonObject);
    }

    public Register getRegister() {
        return mRegister;
    }
}

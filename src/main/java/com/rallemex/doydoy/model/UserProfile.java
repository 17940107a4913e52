/*
 * Copies ten string values out of one profile JSON object when it is constructed. Nothing changes
 * them afterwards, so each instance is a snapshot of the answer it was built from, exposed through
 * plain getters.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

/**
 * The logged-in user's profile. Missing keys give "".
 */
public class UserProfile {

    private String mUsername;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhoneNumber;
    private String mCity;
    private String mAddress1;
    private String mAddress2;
    private String mZipCode;
    private String mState;

    /**
     * optString yields "" for a missing key. A profile built from a partial object, as the tests
     * do with only city, state, address_1 and zipcode, therefore returns "" rather than null for
     * every other field.
     */
    public UserProfile(JSONObject jsonObject) {
        mUsername = jsonObject.optString("username");
        mFirstName = jsonObject.optString("first_name");
        mLastName = jsonObject.optString("last_name");
        mEmail = jsonObject.optString("email");
        // The JSON key is "phone", not "phone_number".
        mPhoneNumber = jsonObject.optString("phone");
        mCity = jsonObject.optString("city");
        mAddress1 = jsonObject.optString("address_1");
        mAddress2 = jsonObject.optString("address_2");
        mZipCode = jsonObject.optString("zipcode");
        // Read from the "state" key. The delivery form shows this value in its country field.
        mState = jsonObject.optString("state");
    }

    public String getUsername() {
        return mUsername;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getState() {
        return mState;
    }
}

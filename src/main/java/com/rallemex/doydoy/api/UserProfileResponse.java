/*
 * Builds a UserProfile from the first element of the "user_profile" array in a JSON body. Later
 * elements are ignored, and a missing key or an empty array throws JSONException.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponse {

    private UserProfile mUserProfile;

    UserProfileResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("user_profile");
        JSONObject object = jsonArray.getJSONObject(0);
        mUserProfile = new UserProfile(object);
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }
}

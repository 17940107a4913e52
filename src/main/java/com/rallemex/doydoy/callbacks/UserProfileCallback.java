/*
 * Receives the user's profile, or a failure carrying an expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.UserProfile;

public interface UserProfileCallback {
    void onUserProfileResponse(UserProfile userProfile);

    void onUserProfileFailed(boolean expired);
}

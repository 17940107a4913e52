/*
 * Receives a logout result, or a failure flagged for session expiry.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Logout;

public interface LogoutCallback {

    void onLogoutResponse(Logout logout);

    void onLogoutFailed(boolean sessionExpired);
}

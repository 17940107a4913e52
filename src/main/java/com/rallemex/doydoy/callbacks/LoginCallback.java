/*
 * Receives a login result together with whether the login succeeded.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Login;

public interface LoginCallback {
    void onLoginResponse(Login login, boolean isLoginSuccessful);
}

/*
 * Receives a registration result, or a failure carrying an expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Register;

public interface RegisterCallback {

    void onRegisterResponse(Register register);

    void onRegisterFailedResponse(boolean expired);
}

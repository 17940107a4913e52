/*
 * Receives a checkout result, or a failure carrying an expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Checkout;

public interface CheckoutCallback {

    void onCheckoutResponse(Checkout checkout);

    void onCheckoutFailed(boolean expired);
}

/*
 * Receives an add-to-cart result, or a failure carrying an expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.AddToCart;

public interface AddToCartCallback {

    void onAddToCartResponse(AddToCart addToCart);

    void onAddToCartFailed(boolean expired);
}

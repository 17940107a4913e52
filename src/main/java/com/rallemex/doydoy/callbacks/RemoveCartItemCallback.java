/*
 * Receives the result of removing a cart item, or a failure carrying an expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.RemoveCartItem;

public interface RemoveCartItemCallback {
    void onRemoveCartItemResponse(RemoveCartItem removeCartItem);

    void onRemoveCartFailed(boolean expired);
}

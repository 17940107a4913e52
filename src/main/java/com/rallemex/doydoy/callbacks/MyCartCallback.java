/*
 * Receives the list of cart entries, or an empty-cart notice with an expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.MyCart;

import java.util.List;

public interface MyCartCallback {

    void onMyCartResponse(List<MyCart> myCart);

    void onEmptyCartResponse(boolean expired);

}

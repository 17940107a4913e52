/*
 * Receives restaurant data through a single method, together with a token-expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Restaurant;

public interface RestaurantCallback {

    void onRestaurantCallback(Restaurant restaurant, boolean tokenExpired);
}

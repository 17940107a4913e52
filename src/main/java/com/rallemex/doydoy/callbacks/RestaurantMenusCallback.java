/*
 * Reports either a restaurant's list of menus or that no menu was found, and both outcomes carry a
 * token-expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.RestaurantMenu;

import java.util.ArrayList;

public interface RestaurantMenusCallback {

    void onRestaurantMenuResponse(ArrayList<RestaurantMenu> restaurantMenu, boolean tokenExpired);

    void onMenuNotFoundResponse(boolean tokenExpired);
}

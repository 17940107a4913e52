/*
 * Receives a list of orders, or an empty-orders notice carrying a token-expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Order;

import java.util.List;

public interface OrdersCallback {

    void onOrdersResponse(List<Order> orders);

    void onEmptyOrdersResponse(boolean tokenExpired);
}

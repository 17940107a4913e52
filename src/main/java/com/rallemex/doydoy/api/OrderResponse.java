/*
 * Parses the "my_orders" array of a JSON body into Order objects in reverse array order, so the
 * last element becomes index 0. For example, orders [A, B, C] are stored as [C, B, A]. An empty
 * array throws JSONException before the loop runs.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse {

    private List<Order> mOrders = new ArrayList<>();

    OrderResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("my_orders");
        // Throws a JSONException when the array is empty
        jsonArray.getJSONObject(0);

        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            JSONObject orderObject = jsonArray.getJSONObject(i);
            Order order = new Order(orderObject);
            mOrders.add(order);
        }

    }

    public List<Order> getOrders() {
        return mOrders;
    }

}

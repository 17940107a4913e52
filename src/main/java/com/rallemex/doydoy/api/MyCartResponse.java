/*
 * Converts every element of the "shopping_cart" array in a JSON body into a MyCart, in array
 * order. An empty array is not an error here and leaves the list empty. A missing key still throws
 * JSONException.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.MyCart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCartResponse {

    private List<MyCart> mMyCartList = new ArrayList<>();

    MyCartResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("shopping_cart");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            MyCart myCart = new MyCart(object);
            mMyCartList.add(myCart);
        }
    }


    public List<MyCart> getMyCartList() {
        return mMyCartList;
    }
}

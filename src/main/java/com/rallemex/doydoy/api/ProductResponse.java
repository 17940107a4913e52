/*
 * Turns the "products" array of a JSON body into Product objects kept in array order. Reading
 * index 0 first makes an empty array throw JSONException, which ProductAsyncTask reports through
 * onProductsNotFound. A successful parse therefore holds at least one product.
 */
package com.rallemex.doydoy.api;

import com.rallemex.doydoy.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductResponse {

    private ArrayList<Product> mProductArrayList = new ArrayList<>();

    ProductResponse(String response) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("products");
        // Throws a JSONException when the array is empty
        jsonArray.getJSONObject(0);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productObject = jsonArray.getJSONObject(i);
            Product product = new Product(productObject);
            mProductArrayList.add(product);
        }

    }

    public ArrayList<Product> getProductArrayList() {
        return mProductArrayList;
    }

}

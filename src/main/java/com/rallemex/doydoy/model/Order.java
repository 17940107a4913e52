/*
 * One past order parsed from a JSON object and exposed through read-only getters. Each field reads
 * one key. For a missing or unparsable key, optInt gives 0, optDouble gives NaN and optString
 * gives an empty string, so a price of NaN marks a reply without "prod_price". The order status,
 * payment method and date stay as the raw strings from the reply, with no further parsing or
 * checking.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class Order {
    private int mOrderId;
    private int mProductId;
    private String mRestaurantName;
    private String mProductName;
    private String mProductDescription;
    private double mProductPrice;
    private String mOrderStatus;
    private String mPaymentMethod;
    private String mDate;

    public Order(JSONObject jsonObject) {
        mOrderId = jsonObject.optInt("order_id");
        mProductId = jsonObject.optInt("prod_id");
        mRestaurantName = jsonObject.optString("restaurant");
        mProductName = jsonObject.optString("prod_name");
        mProductDescription = jsonObject.optString("prod_description");
        mProductPrice = jsonObject.optDouble("prod_price");
        mOrderStatus = jsonObject.optString("order_status");
        mPaymentMethod = jsonObject.optString("payment_method");
        mDate = jsonObject.optString("date");
    }

    public int getOrderId() {
        return mOrderId;
    }

    public int getProductId() {
        return mProductId;
    }

    public String getRestaurantName() {
        return mRestaurantName;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public double getProductPrice() {
        return mProductPrice;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }

    public String getDate() {
        return mDate;
    }

    /**
     * Leaves out mOrderId; the product id onward is printed.
     */
    @Override
    public String toString() {
        return "Orders{" +
                "mProductId='" + mProductId + '\'' +
                ", mRestaurantName='" + mRestaurantName + '\'' +
                ", mProductName='" + mProductName + '\'' +
                ", mProductDescription='" + mProductDescription + '\'' +
                ", mProductPrice=" + mProductPrice +
                ", mOrderStatus='" + mOrderStatus + '\'' +
                ", mPaymentMethod='" + mPaymentMethod + '\'' +
                ", mDate='" + mDate + '\'' +
                '}';
    }
}

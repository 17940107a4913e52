/*
 * One cart line parsed from a JSON object, holding the item's fields, its quantity and price, and
 * a token. A missing key gives 0 for the ints, NaN for the price and an empty string for text.
 * Description and quantity can be changed after parsing; every other field keeps its parsed value.
 */
package com.rallemex.doydoy.model;

import org.json.JSONObject;

public class MyCart {

    private int mItemId;
    private String mItemImg;
    private String mItemName;
    private String mItemDescription;
    private int mItemQuantity;
    private double mItemPrice;
    private String mToken;
    private String mFoodExtraThings;

    public MyCart(JSONObject jsonObject) {
        mItemId = jsonObject.optInt("item_id");
        mItemImg = jsonObject.optString("item_img");
        mItemName = jsonObject.optString("item_name");
        mItemDescription = jsonObject.optString("item_description");
        mItemQuantity = jsonObject.optInt("item_quantity");
        mItemPrice = jsonObject.optDouble("item_price");
        mToken = jsonObject.optString("token");

        // Not read from the JSON. It is empty after construction, and the class has no setter for
        // it.
        mFoodExtraThings = "";
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getItemDescription() {
        return mItemDescription;
    }

    public int getItemQuantity() {
        return mItemQuantity;
    }

    public double getItemPrice() {
        return mItemPrice;
    }

    public void setItemDescription(String itemDescription) {
        mItemDescription = itemDescription;
    }

    public void setItemQuantity(int itemQuantity) {
        mItemQuantity = itemQuantity;
    }

    public String getItemImg() {
        return mItemImg;
    }

    public String getToken() {
        return mToken;
    }

    public String getFoodExtraThings() {
        return mFoodExtraThings;
    }

    /**
     * Leaves out the token and mFoodExtraThings.
     */
    @Override
    public String toString() {
        return "MyCart{" +
                "mItemId=" + mItemId +
                ", mItemImg='" + mItemImg + '\'' +
                ", mItemName='" + mItemName + '\'' +
                ", mItemDescription='" + mItemDescription + '\'' +
                ", mItemQuantity=" + mItemQuantity +
                ", mItemPrice=" + mItemPrice +
                '}';
    }
}

/*
 * A menu item that is parsed from JSON and can be passed between components as a Parcelable. The
 * JSON constructor fills six fields. writeToParcel writes those fields, and the Parcel constructor
 * reads them back in the same order. CREATOR calls that constructor to rebuild instances on the
 * receiving side, and newArray sizes arrays for the system.
 */
package com.rallemex.doydoy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Product implements Parcelable {

    private int mItemId;
    private String mItemName;
    private String mItemCategory;
    private String mItemDescription;
    private double mItemPrice;
    private String mItemImg;

    public Product(JSONObject jsonObject) {
        mItemId = jsonObject.optInt("item_id");
        mItemName = jsonObject.optString("item_name");
        mItemCategory = jsonObject.optString("item_cat");
        mItemDescription = jsonObject.optString("item_description");
        // NaN when "item_price" is missing or not a number.
        mItemPrice = jsonObject.optDouble("item_price");
        mItemImg = jsonObject.optString("item_img");
    }

    /**
     * Must read in exactly the order writeToParcel writes: an int, three strings, a double, then a
     * string. Reordering either side shifts every later value into the wrong field.
     */
    public Product(Parcel in) {
        mItemId = in.readInt();
        mItemName = in.readString();
        mItemCategory = in.readString();
        mItemDescription = in.readString();
        mItemPrice = in.readDouble();
        mItemImg = in.readString();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mItemId);
        parcel.writeString(mItemName);
        parcel.writeString(mItemCategory);
        parcel.writeString(mItemDescription);
        parcel.writeDouble(mItemPrice);
        parcel.writeString(mItemImg);
    }

    public int getItemId() { return mItemId; }

    public String getItemName() {
        return mItemName;
    }

    public String getItemCategory() { return mItemCategory; }

    public String getItemDescription() {
        return mItemDescription;
    }

    public double getItemPrice() {
        return mItemPrice;
    }

    public String getItemImg() {
        return mItemImg;
    }

    @Override
    public String toString() {
        return "Product{" +
                "mItemId=" + mItemId +
                ", mItemName='" + mItemName + '\'' +
                ", mItemCategory='" + mItemCategory + '\'' +
                ", mItemDescription='" + mItemDescription + '\'' +
                ", mItemPrice=" + mItemPrice +
                ", mItemImg='" + mItemImg + '\'' +
                '}';
    }
}

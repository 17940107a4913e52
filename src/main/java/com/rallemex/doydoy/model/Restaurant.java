/*
 * Restaurant details parsed from a JSON object and passed between components as a Parcelable. The
 * JSON constructor reads nine keys. writeToParcel and the Parcel constructor move the same nine
 * fields in one shared order, which differs from the JSON read order. CREATOR uses the Parcel
 * constructor to rebuild instances. PickupFragment reads the name, address, zip, city and phone
 * through the getters.
 */
package com.rallemex.doydoy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Restaurant implements Parcelable {

    private String mRestaurantName;
    private String mRestaurantAddress;
    private String mRestaurantCity;
    private String mRestaurantZip;
    private String mDeliveryTime;
    private double mMinPrice;
    private String mProfilePicUrl;
    private String mRestaurantPhone;
    private float mRating;

    public Restaurant(JSONObject jsonObject) {
        mRestaurantName = jsonObject.optString("name");
        mRestaurantAddress = jsonObject.optString("address");
        mRestaurantCity = jsonObject.optString("city");
        mRestaurantZip = jsonObject.optString("zipcode");
        mRestaurantPhone = jsonObject.optString("phone");
        mDeliveryTime = jsonObject.optString("delivery_time");
        // NaN when "minimal_price" is missing or not a number.
        mMinPrice = jsonObject.optDouble("minimal_price");
        mProfilePicUrl = jsonObject.optString("profile_img");
        // optDouble gives NaN when "rating" is missing or not a number, and the float cast keeps
        // it NaN. A value like 4.25 becomes 4.25f.
        mRating = (float) jsonObject.optDouble("rating");
    }

    /**
     * The read order must mirror writeToParcel: name, address, city, zip, delivery time, min
     * price, picture URL, phone, rating. The phone comes after the picture here, even though the
     * JSON constructor reads it earlier.
     */
    public Restaurant(Parcel in) {
        mRestaurantName = in.readString();
        mRestaurantAddress = in.readString();
        mRestaurantCity = in.readString();
        mRestaurantZip = in.readString();
        mDeliveryTime = in.readString();
        mMinPrice = in.readDouble();
        mProfilePicUrl = in.readString();
        mRestaurantPhone = in.readString();
        mRating = in.readFloat();
    }

    public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel in) {
            return new Restaurant(in);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };

    public String getRestaurantName() {
        return mRestaurantName;
    }

    public String getRestaurantAddress() {
        return mRestaurantAddress;
    }

    public String getRestaurantCity() {
        return mRestaurantCity;
    }

    public String getRestaurantZip() {
        return mRestaurantZip;
    }

    public String getDeliveryTime() {
        return mDeliveryTime;
    }

    public double getMinPrice() {
        return mMinPrice;
    }

    public String getProfilePicUrl() {
        return mProfilePicUrl;
    }

    public String getRestaurantPhone() {
        return mRestaurantPhone;
    }

    public float getRating() { return mRating; }

    @Override
    public String toString() {
        return "Restaurant{" +
                "mRestaurantName='" + mRestaurantName + '\'' +
                ", mRestaurantAddress='" + mRestaurantAddress + '\'' +
                ", mRestaurantCity='" + mRestaurantCity + '\'' +
                ", mRestaurantZip='" + mRestaurantZip + '\'' +
                ", mDeliveryTime='" + mDeliveryTime + '\'' +
                ", mMinPrice=" + mMinPrice +
                ", mProfilePicUrl='" + mProfilePicUrl + '\'' +
                ", mRestaurantPhone='" + mRestaurantPhone + '\'' +
                ", mRating=" + mRating +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added to the class must be written here and read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mRestaurantName);
        parcel.writeString(mRestaurantAddress);
        parcel.writeString(mRestaurantCity);
        parcel.writeString(mRestaurantZip);
        parcel.writeString(mDeliveryTime);
        parcel.writeDouble(mMinPrice);
        parcel.writeString(mProfilePicUrl);
        parcel.writeString(mRestaurantPhone);
        parcel.writeFloat(mRating);
    }
}

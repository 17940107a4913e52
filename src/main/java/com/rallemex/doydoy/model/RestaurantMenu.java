/*
 * One menu category of a restaurant, parsed from JSON and passed between components as a
 * Parcelable. Only the id, restaurant name, menu name and tags are read from JSON and carried
 * through the parcel. The icon is not stored; getMenuDrawable works it out from the name on each
 * call. The setters let callers change the four carried fields after parsing.
 */
package com.rallemex.doydoy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallemex.doydoy.R;

import org.json.JSONObject;

public class RestaurantMenu implements Parcelable {

    private int mMenuId;
    private String mRestaurantName;
    private String mMenuName;
    private String mMenuTags;
    private int mMenuDrawable;

    public RestaurantMenu(JSONObject jsonObject) {
        mMenuId = jsonObject.optInt("menu_id");
        mRestaurantName = jsonObject.optString("res_name");
        mMenuName = jsonObject.optString("menu_name");
        mMenuTags = jsonObject.optString("menu_tags");
    }

    /**
     * Reads an int and then three strings, the same order writeToParcel uses.
     */
    public RestaurantMenu(Parcel in) {
        mMenuId = in.readInt();
        mRestaurantName = in.readString();
        mMenuName = in.readString();
        mMenuTags = in.readString();
    }

    public int getMenuId() {
        return mMenuId;
    }

    public void setMenuId(int mMenuId) {
        this.mMenuId = mMenuId;
    }

    public String getRestaurantName() {
        return mRestaurantName;
    }

    public void setRestaurantName(String mRestaurantName) {
        this.mRestaurantName = mRestaurantName;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String mMenuName) {
        this.mMenuName = mMenuName;
    }

    public String getMenuTags() {
        return mMenuTags;
    }

    public void setMenuTags(String mMenuTags) { this.mMenuTags = mMenuTags; }

    public static final Creator<RestaurantMenu> CREATOR = new Creator<RestaurantMenu>() {
        @Override
        public RestaurantMenu createFromParcel(Parcel in) {
            return new RestaurantMenu(in);
        }

        @Override
        public RestaurantMenu[] newArray(int size) {
            return new RestaurantMenu[size];
        }
    };

    /**
     * Tests the name in a fixed order and returns the first match, so the order decides overlaps.
     * "Vegetarische Pizza" contains "Pizz" and gets the pizza icon before the "vege" test is
     * reached. "Weinsaucen" contains "saucen" and gets the sauce icon before the "Wein" test. Most
     * tests are case-sensitive; only the vege, fleischgerichte and kebab checks lower-case the
     * name. A name that matches nothing gets general_food_icon.
     */
    public int getMenuDrawable() {
        if (mMenuName.equals("Pizza") || mMenuName.contains("Pizz")) {
            return R.drawable.pizza;
        } else if (mMenuName.equals("Pasta")) {
            return R.drawable.pasta;
        } else if (mMenuName.toLowerCase().contains("vege")) {
            return R.drawable.diet;
        } else if (mMenuName.equals("Salate") || mMenuName.contains("Salat")) {
            return R.drawable.salad;
        } else if (mMenuName.equals("Snacks")) {
            return R.drawable.hamburger;
        } else if (mMenuName.equals("Saucen") || mMenuName.contains("saucen")) {
            return R.drawable.sauce;
        } else if (mMenuName.equals("Sandwich")) {
            return R.drawable.sandwich;
        } else if (mMenuName.equals("Desserts")) {
            return R.drawable.dessert;
        } else if (mMenuName.equals("Getränke") || mMenuName.equals("Softdrinks") || mMenuName.equals("Getranke")) {
            return R.drawable.beverages;
        } else if (mMenuName.contains("Bier")) {
            return R.drawable.beer;
        } else if (mMenuName.contains("Wein")) {
            return R.drawable.wine;
        } else if (mMenuName.equals("Fischgerichte") || mMenuName.contains("fish")) {
            return R.drawable.fish;
        } else if (mMenuName.equals("Spritousen") || mMenuName.contains("alcohol") || mMenuName.equals("Spirituosen")) {
            return R.drawable.scotch;
        } else if (mMenuName.equals("Zigaretten")) {
            return R.drawable.cigarette;
        } else if (mMenuName.toLowerCase().equals("fleischgerichte")) {
            return R.drawable.grill;
        } else if (mMenuName.equals("Kebap") || mMenuName.toLowerCase().equals("kebab")) {
            return R.drawable.kebab;
        } else {
            return R.drawable.general_food_icon;
        }
    }

    @Override
    public String toString() {
        return "RestaurantMenu{" +
                "mMenuId=" + mMenuId +
                ", mRestaurantName='" + mRestaurantName + '\'' +
                ", mMenuName='" + mMenuName + '\'' +
                ", mMenuTags='" + mMenuTags + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same four fields in the order the Parcel constructor reads them; the icon is
     * recomputed from the name, so it is not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mMenuId);
        parcel.writeString(mRestaurantName);
        parcel.writeString(mMenuName);
        parcel.writeString(mMenuTags);
    }
}

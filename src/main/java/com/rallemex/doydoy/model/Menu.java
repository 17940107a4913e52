/*
 * Gson fills these private fields from the JSON keys named in each SerializedName annotation.
 */
package com.rallemex.doydoy.model;

import com.google.gson.annotations.SerializedName;

public class Menu {

    @SerializedName("menu_id")
    private int mMenuId;

    @SerializedName("res_name")
    private String mRestaurantName;

    @SerializedName("menu_name")
    private String mMenuName;

    @SerializedName("menu_tags")
    private String mMenuTags;
}

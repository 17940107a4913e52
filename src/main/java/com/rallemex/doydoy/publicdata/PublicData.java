/*
 * Holds the app-wide state in public static fields that screens read and assign directly: the
 * session, the profile, the restaurant and the cart. It also holds the request URL templates and
 * helpers for connectivity, session storage and the login and logout dialogs. Calling
 * loadOrSaveSharedPreferences with save=true stores a login in private preferences and sets USER.
 * With save=false it rebuilds USER from those preferences. logOut wipes the preferences and resets
 * the session, profile and cart fields.
 */
package com.rallemex.doydoy.publicdata;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.activities.LoginActivity;
import com.rallemex.doydoy.api.LogoutAsyncTask;
import com.rallemex.doydoy.callbacks.LogoutCallback;
import com.rallemex.doydoy.model.Login;
import com.rallemex.doydoy.model.MyCart;
import com.rallemex.doydoy.model.Restaurant;
import com.rallemex.doydoy.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The state the screens share (session, profile, restaurant, cart), the API's endpoints and the
 * helpers every screen uses.
 */
public class PublicData {

    public static final int DOYDOY_RESTAURANT_ID = 13;
    /**
     * This is a suffix with a leading space, appended to formatted amounts: "31.80" becomes "31.80
     * CHF".
     */
    public static final String CHF = " CHF";

    /**
     * USER being null means nobody is logged in. It is set by both branches of
     * loadOrSaveSharedPreferences and cleared by logOut and by the no-session branch.
     */
    public static Login USER;
    public static UserProfile USER_DETAILS;
    public static Restaurant RESTAURANT;
    /**
     * MY_CART_SIZE is kept separately from the list. In the tests it counts cart lines, not units:
     * two Diavola and one Lager give 2. logOut assigns a fresh list instead of clearing this one.
     */
    public static List<MyCart> MY_CART = new ArrayList<>();
    public static int MY_CART_SIZE = 0;

    /**
     * Format strings filled by String.format in the order their callers give.
     */
    public static class EndPoints {
        /**
         * The base address comes from the "api.url" setting and falls back to the production one.
         */
        public static final String API_URL = System.getProperty("api.url", "https://www.food-shop.example/api/Api.php");

        /**
         * The %s slots are filled by String.format in order, with no escaping here. LoginActivity
         * URL-encodes its values before formatting.
         */
        public static final String LOGIN = API_URL + "?action=login&username=%s&password=%s";
        public static final String LOGOUT = API_URL + "?action=logout&key=%s";
        /**
         * There are thirteen slots, and callers must pass the values in exactly this order.
         */
        public static final String REGISTER_ACCOUNT = API_URL + "?action=register&username=%s&first_name=%s"
                + "&last_name=%s&city=%s&country=%s&address_1=%s&address_2=%s&zipcode=%s&phone=%s&email=%s"
                + "&confirm_email=%s&password=%s&confirm_password=%s";
        public static final String MY_PROFILE = API_URL + "?action=my_profile&key=%s";
        public static final String RESTAURANT_DETAILS = API_URL + "?action=restaurant_details&res_id=%s";
        public static final String RESTAURANT_MENU = API_URL + "?action=restaurant_menu&res_id=%s";
        /**
         * The menu name comes first and the restaurant id second.
         */
        public static final String FIND_PRODUCTS_BY_MENU = API_URL + "?action=find_products_by_menu&menu=%s&res_id=%s";
        public static final String ITEM_DETAILS = API_URL + "?action=item_details&item_id=%s";
        /**
         * The slots are item id, quantity and token, for example (102, 2, token).
         */
        public static final String ADD_TO_CART = API_URL + "?action=add_to_cart&item_id=%s&quantity=%s&key=%s";
        public static final String REMOVE_FROM_CART = API_URL + "?action=remove_from_cart&item_id=%s&key=%s";
        public static final String MY_CART = API_URL + "?action=my_cart&key=%s";
        public static final String CHECKOUT_BY_CASH = API_URL + "?action=checkout&payment=cash&key=%s";
        public static final String CHECKOUT_BY_CARD = API_URL + "?action=checkout&payment=card&key=%s";
        public static final String MY_ORDERS = API_URL + "?action=my_orders&key=%s";
    }

    public static class ReusableMethods {

        /**
         * Renaming the file or any key makes previously stored sessions unreadable. The key names
         * also serve as the JSON keys handed to Login when a session is restored, so they must
         * match what Login reads.
         */
        private static final String PREFERENCES = "com.rallemex.doydoy.session";
        private static final String KEY_STATUS = "status";
        private static final String KEY_ACCESS_TOKEN = "accsess_token";
        private static final String KEY_USER_ID = "user_id";

        public static boolean isNetworkAvailable(Context context) {
            // Both a missing ConnectivityManager and no active network count as offline.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }

        /**
         * With save, stores the login as the session. Without it, restores USER from the stored
         * session, or leaves it null with an empty cart count when there is none.
         */
        public static void loadOrSaveSharedPreferences(Context context, Login login, boolean save) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The save path dereferences login, so it must not be null. apply writes in the
            // background, while USER is set in memory at once.
            if (save) {
                preferences.edit()
                        .putString(KEY_STATUS, login.getStatus())
                        .putString(KEY_ACCESS_TOKEN, login.getAccessToken())
                        .putString(KEY_USER_ID, login.getUserId())
                        .apply();
                USER = login;
            } else if (preferences.contains(KEY_ACCESS_TOKEN)) {
                try {
                    USER = new Login(new JSONObject()
                            .put(KEY_STATUS, preferences.getString(KEY_STATUS, ""))
                            .put(KEY_ACCESS_TOKEN, preferences.getString(KEY_ACCESS_TOKEN, ""))
                            .put(KEY_USER_ID, preferences.getString(KEY_USER_ID, "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no stored session, only USER and the cart count are reset. MY_CART and
                // USER_DETAILS keep their values.
                USER = null;
                MY_CART_SIZE = 0;
            }
        }

        public static void logOut(Context context) {
            // clear removes every key in this preferences file, not only the three session keys.
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
            USER = null;
            USER_DETAILS = null;
            MY_CART = new ArrayList<>();
            MY_CART_SIZE = 0;
        }

        /**
         * Local state is cleared first and the login prompt comes second. In the tests, a token
         * the server no longer accepts leads here, with USER becoming null before the dialog's
         * login button is pressed.
         */
        public static void sessionDestroyed(Activity activity) {
            logOut(activity.getApplicationContext());
            showDialogForLogin(activity, activity.getString(R.string.session_expired), activity.getString(R.string.login_message));
        }

        /**
         * The positive button starts LoginActivity on top of the given activity without finishing
         * it. Cancel only dismisses the dialog.
         */
        public static void showDialogForLogin(final Activity activity, String title, String message) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }

        /**
         * No request is sent until the user confirms. USER is read when the button is clicked, so
         * it must not be null at that moment. This method clears no local state itself; the result
         * goes to logoutCallback.
         */
        public static void showDialogForLogout(Activity activity, String title, String message, final LogoutCallback logoutCallback) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = String.format(EndPoints.LOGOUT, USER.getAccessToken());
                            new LogoutAsyncTask(logoutCallback).execute(url);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}

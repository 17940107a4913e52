/*
 * Tests the main menu grid, category and product screens, login, registration, logout, a session
 * the server dropped, and the extra drawer items, all under Robolectric. Data comes from the API
 * server at api.url. Most tests start MainActivity and wait until both the menu grid and
 * PublicData.RESTAURANT are filled. They then tap views and follow each started activity with
 * next(), polling with waitFor() for server answers. Accounts are either registered through the
 * API with register() or logged in with loggedInUser(). Unique usernames keep tests from clashing
 * on the shared server.
 */
package com.rallemex.doydoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rallemex.doydoy.activities.FoodDetailsActivity;
import com.rallemex.doydoy.activities.LoginActivity;
import com.rallemex.doydoy.activities.MainActivity;
import com.rallemex.doydoy.activities.MyCartActivity;
import com.rallemex.doydoy.activities.RegisterActivity;
import com.rallemex.doydoy.activities.SubcategoryActivity;
import com.rallemex.doydoy.activities.UserProfileActivity;
import com.rallemex.doydoy.model.Login;
import com.rallemex.doydoy.publicdata.PublicData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, browse, log in, register, log out, an expired session, the drawer.
 */
public class StartAndAccountJobsTest extends JobTestBase {

    /**
     * The expected category titles in grid order. ICONS holds the drawable for each position at
     * the same index, so both arrays must keep the same order and length.
     */
    private static final String[] MENUS = {"Pizza", "Pasta", "Vegetarische Gerichte", "Bier & Wein", "Desserts"};
    private static final int[] ICONS = {R.drawable.pizza, R.drawable.pasta, R.drawable.diet, R.drawable.beer, R.drawable.dessert};

    private static MainActivity startMain() {
        return waitForMenu(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * The grid counts as loaded only when it holds all five categories and the restaurant record
     * has arrived as well. Waiting for just one of them lets later asserts race the other request.
     */
    private static MainActivity waitForMenu(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.content_main_recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == MENUS.length && PublicData.RESTAURANT != null);
        return activity;
    }

    /**
     * Taps the grid cell, opens the started SubcategoryActivity and waits until its product list
     * holds at least one row.
     */
    private static SubcategoryActivity openCategory(MainActivity main, int position) {
        row((RecyclerView) main.findViewById(R.id.content_main_recycler_view), position).performClick();
        SubcategoryActivity activity = next(SubcategoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_subcategory_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Reads a text view from the first header view of the navigation drawer.
     */
    private static String header(MainActivity main, int id) {
        return text(((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0), id);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    private static LoginActivity logIn(LoginActivity login, String username, String password) {
        type(login, R.id.username_login_edit_text, username);
        type(login, R.id.password_login_edit_text, password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * ids and values are parallel arrays of twelve entries, each field getting the value at the
     * same index. The form is submitted after filling, so every call is one register attempt.
     */
    private static void fillRegisterForm(RegisterActivity activity, String username, String email,
                                         String confirmEmail, String password, String confirmPassword) {
        int[] ids = {R.id.username_register_edit_text, R.id.first_name_edit_text, R.id.last_name_edit_text,
                R.id.city_edit_text, R.id.state_edit_text, R.id.address_1_edit_text, R.id.zip_code_edit_text,
                R.id.phone_number_register_edit_text, R.id.email_register_edit_text, R.id.email_confirm_edit_text,
                R.id.password_register_edit_text, R.id.confirm_password_register_edit_text};
        String[] values = {username, "Bea", "Meier", "Basel", "Switzerland", "Rheinweg 3", "4000", "0611234567",
                email, confirmEmail, password, confirmPassword};
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], values[i]);
        }
        activity.findViewById(R.id.register_user_button).performClick();
    }

    @Test
    public void startShowsTheServedMenuCategoriesWithTheirIcons() {
        MainActivity activity = startMain();

        assertEquals("Menu", activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.content_main_recycler_view);
        for (int i = 0; i < MENUS.length; i++) {
            View cell = row(grid, i);
            assertEquals(MENUS[i], text(cell, R.id.menu_title_text_view));
            ImageView icon = cell.findViewById(R.id.menu_image_view);
            // Robolectric records which resource each drawable was created from. This checks that
            // each category gets its own icon.
            assertEquals(ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Pizzeria Muster", PublicData.RESTAURANT.getRestaurantName());
    }

    @Test
    public void startOfflineShowsTheNoInternetToast() {
        // A null active network makes the app treat the device as offline.
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The toast is checked right after setup with no waiting. Without a network the grid stays
        // empty and no restaurant is loaded.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = activity.findViewById(R.id.content_main_recycler_view);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertNull(PublicData.RESTAURANT);
    }

    @Test
    public void aCategoryShowsItsProductsAlsoWithSpacesAndAmpersandsInItsName() {
        MainActivity main = startMain();

        // Position 3 is "Bier & Wein". The spaces and ampersand in its name must survive the
        // request for its two products to arrive.
        SubcategoryActivity drinks = openCategory(main, 3);
        assertEquals("Bier & Wein", drinks.getTitle().toString());
        RecyclerView list = drinks.findViewById(R.id.activity_subcategory_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lager", text(row(list, 0), R.id.subcategory_title));
        assertEquals("5.5 CHF", text(row(list, 0), R.id.new_price_text_view));
        assertEquals("Merlot", text(row(list, 1), R.id.subcategory_title));
        assertEquals("7.2 CHF", text(row(list, 1), R.id.new_price_text_view));

        SubcategoryActivity vegetarian = openCategory(main, 2);
        list = vegetarian.findViewById(R.id.activity_subcategory_recycler_view);
        assertEquals("Gemuesecurry", text(row(list, 0), R.id.subcategory_title));
        assertEquals("16.8 CHF", text(row(list, 0), R.id.new_price_text_view));
    }

    @Test
    public void aProductShowsItsDetailsAndAddingAsksAGuestToLogIn() {
        SubcategoryActivity pizzas = openCategory(startMain(), 0);
        row((RecyclerView) pizzas.findViewById(R.id.activity_subcategory_recycler_view), 0)
                .findViewById(R.id.llMainSub).performClick();

        FoodDetailsActivity details = next(FoodDetailsActivity.class);
        assertEquals("Margherita", details.getTitle().toString());
        assertEquals("Margherita", text(details, R.id.food_title_details_text_view));
        assertEquals("12.5 CHF", text(details, R.id.new_price_food_details_text_view));
        assertEquals("Tomato, mozzarella and basil", text(details, R.id.food_details_text_view));

        // No session is saved, so adding to the bag asks to log in. The positive dialog button
        // must open LoginActivity.
        details.findViewById(R.id.add_to_bag_food_details_button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
    }

    @Test
    public void logInFromTheLoginDialogKeepsTheSession() throws Exception {
        // Registered through the API only, so the app starts as a guest and the header offers
        // "Login".
        String username = "ann" + System.nanoTime();
        register(username);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = waitForMenu(controller.get());
        assertEquals("Login", header(main, R.id.login_text_view));

        clickCart(main);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        LoginActivity login = logIn(next(LoginActivity.class), username, "wrong1");
        // A wrong password puts an error on the password field and keeps the login screen open.
        waitFor(() -> error(login, R.id.password_login_edit_text) != null);
        assertFalse(login.isFinishing());
        // Called with false and no login, unlike the saving call in loggedInUser. USER must still
        // be null, so the failed attempt stored no session.
        PublicData.ReusableMethods.loadOrSaveSharedPreferences(app(), null, false);
        assertNull(PublicData.USER);

        logIn(login, username, "secret1");
        waitFor(login::isFinishing);
        // Runs the main screen through the lifecycle it goes through when the login screen closes,
        // so its header picks up the new session.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> header(main, R.id.txtViewProfileNavHeader).equals("Ann Lee"));
        assertEquals("Logout", header(main, R.id.login_text_view));

        // Clearing only the in-memory user shows that a new MainActivity restores the session from
        // what was saved.
        PublicData.USER = null;
        MainActivity restarted = startMain();
        assertEquals("Logout", header(restarted, R.id.login_text_view));
    }

    @Test
    public void theRegisterFormChecksItsFieldsBeforeSending() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // An empty submit marks the required fields.
        activity.findViewById(R.id.register_user_button).performClick();
        assertEquals("This field is required", error(activity, R.id.username_register_edit_text));
        assertEquals("This field is required", error(activity, R.id.email_register_edit_text));
        assertEquals("This field is required", error(activity, R.id.password_register_edit_text));

        // The checks are expected in this order: e-mail format, matching e-mails, matching
        // passwords, then password length. Each call fixes the previous fault so that only the
        // next check fails.
        fillRegisterForm(activity, "bea", "bea@", "bea@", "secret1", "secret1");
        assertEquals("This e-mail address is invalid", error(activity, R.id.email_register_edit_text));

        fillRegisterForm(activity, "bea", "bea@example.ch", "bee@example.ch", "secret1", "secret1");
        assertEquals("The e-mail addresses do not match", error(activity, R.id.email_confirm_edit_text));

        fillRegisterForm(activity, "bea", "bea@example.ch", "bea@example.ch", "secret1", "secret2");
        assertEquals("The passwords do not match", error(activity, R.id.confirm_password_register_edit_text));

        fillRegisterForm(activity, "bea", "bea@example.ch", "bea@example.ch", "abc", "abc");
        assertEquals("This password is too short", error(activity, R.id.password_register_edit_text));
        // Once filled, the username has no error. No toast means no request was sent for any
        // invalid form.
        assertNull(error(activity, R.id.username_register_edit_text));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void registerAnswersATakenUsernameAndRegistersANewUserWhoCanLogIn() throws Exception {
        String taken = "taken" + System.nanoTime();
        register(taken);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_login_text_view).performClick();
        RegisterActivity activity = next(RegisterActivity.class);

        // The taken-username error comes from the server's answer, so it is polled for.
        fillRegisterForm(activity, taken, "bea@example.ch", "bea@example.ch", "secret1", "secret1");
        waitFor(() -> error(activity, R.id.username_register_edit_text) != null);
        assertEquals("This username is already taken", error(activity, R.id.username_register_edit_text));

        String username = "bea" + System.nanoTime();
        // An e-mail domain with capitals, a hyphen and a digit must pass validation. A password
        // with "&" must reach the server intact for the later login to succeed.
        String email = username + "@mail.Example-1.ch";
        fillRegisterForm(activity, username, email, email, "salt&pepper", "salt&pepper");
        waitFor(activity::isFinishing);
        assertEquals("Registered successfully, you can login now", ShadowToast.getTextOfLatestToast());

        // The earlier login screen is still open under the finished register screen and is reused
        // here.
        logIn(login, username, "salt&pepper");
        waitFor(login::isFinishing);
        assertTrue(PublicData.USER.getAccessToken().length() > 0);
    }

    @Test
    public void logOutFromTheHeaderAndFromTheProfile() throws Exception {
        Login user = loggedInUser();
        MainActivity main = startMain();
        waitFor(() -> header(main, R.id.txtViewProfileNavHeader).equals("Ann Lee"));
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // The orders item in the drawer is visible only while logged in.
        assertTrue(navigation.getMenu().findItem(R.id.nav_orders).isVisible());

        main.findViewById(R.id.login_text_view).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> header(main, R.id.login_text_view).equals("Login"));
        assertEquals("Profile", header(main, R.id.txtViewProfileNavHeader));
        assertFalse(navigation.getMenu().findItem(R.id.nav_orders).isVisible());
        assertNull(PublicData.USER);
        // The server now rejects the old token, so logging out also ended the session on the
        // server.
        assertEquals("{\"status\":\"invalid token\"}", api(PublicData.EndPoints.MY_CART, user.getAccessToken()));

        user = loggedInUser();
        MainActivity again = startMain();
        waitFor(() -> PublicData.USER_DETAILS != null);
        again.findViewById(R.id.image_view_nav).performClick();
        UserProfileActivity profile = next(UserProfileActivity.class);
        profile.findViewById(R.id.log_out_text_view).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(profile::isFinishing);
        // Logging out from the profile finishes it and starts MainActivity again.
        next(MainActivity.class);
        assertNull(PublicData.USER);
        assertEquals("{\"status\":\"invalid token\"}", api(PublicData.EndPoints.MY_CART, user.getAccessToken()));
    }

    @Test
    public void aTokenTheServerForgotEndsTheSessionWhenTheCartOpens() throws Exception {
        Login user = loggedInUser();
        MainActivity main = startMain();
        waitFor(() -> PublicData.USER_DETAILS != null);
        // Ends the session on the server only, while the app still holds the token.
        api(PublicData.EndPoints.LOGOUT, user.getAccessToken());

        clickCart(main);
        next(MyCartActivity.class);
        // Loading the cart with the rejected token clears the app's user, then a dialog offers to
        // log in.
        waitFor(() -> PublicData.USER == null);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
    }

    @Test
    public void drawerExtrasToastComingSoonAndOpenThePrivacyPolicy() {
        MainActivity main = startMain();
        NavigationView navigation = main.findViewById(R.id.nav_view);

        navigation.getMenu().performIdentifierAction(R.id.nav_offers, 0);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts keeps the second check from passing on the first toast.
        ShadowToast.reset();
        navigation.getMenu().performIdentifierAction(R.id.nav_support, 0);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        navigation.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        // The privacy policy opens as an ACTION_VIEW intent on its web page rather than as an app
        // screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://food-app.example/privacy-policy.php", intent.getDataString());
    }
}

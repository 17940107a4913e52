/*
 * Tests the My Orders list, the profile screen and its two dialogs, the rating dialog and
 * MenuAPIHelper under Robolectric. Server data comes from the API server at api.url, which
 * JobTestBase sets up. Most tests first register and log in a fresh user with loggedInUser() and
 * place orders straight through api(). They then drive the screens and poll with waitFor() until
 * server answers reach the views. Each test starts from the PublicData reset in the base class, so
 * session, restaurant and cart never carry over between tests.
 */
package com.rallemex.doydoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.rallemex.doydoy.activities.FoodDetailsActivity;
import com.rallemex.doydoy.activities.LoginActivity;
import com.rallemex.doydoy.activities.MainActivity;
import com.rallemex.doydoy.activities.UserProfileActivity;
import com.rallemex.doydoy.dialogs.RatingsCustomDialog;
import com.rallemex.doydoy.model.Login;
import com.rallemex.doydoy.publicdata.PublicData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * My orders, the profile, the rating dialog and the Retrofit menu list.
 */
public class OrdersAndProfileJobsTest extends JobTestBase {

    /**
     * Places one order on the server without the UI: it adds the item to the user's cart, then
     * checks out with cash or card. Any payment string other than "cash" takes the card endpoint.
     */
    private static void order(Login user, int itemId, int quantity, String payment) throws Exception {
        api(PublicData.EndPoints.ADD_TO_CART, itemId, quantity, user.getAccessToken());
        api(payment.equals("cash") ? PublicData.EndPoints.CHECKOUT_BY_CASH : PublicData.EndPoints.CHECKOUT_BY_CARD,
                user.getAccessToken());
    }

    /**
     * Opens My Orders the way the drawer item does, by running the menu action directly. It waits
     * until the orders list view exists and checks the title before returning.
     */
    private static MainActivity openMyOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        waitFor(() -> main.findViewById(R.id.my_orders_recycler_view) != null);
        assertEquals("My Orders", main.getTitle().toString());
        return main;
    }

    /**
     * Reads the current text of an EditText inside a dialog.
     */
    private static String field(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersListsTheNewestFirstRefreshesAndRepeats() throws Exception {
        // The first order has quantity 1 and the second quantity 2, so the second is the newest.
        Login user = loggedInUser();
        order(user, 101, 1, "cash");
        order(user, 402, 2, "card");
        MainActivity main = openMyOrders();
        RecyclerView list = main.findViewById(R.id.my_orders_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The server's array is fetched directly for comparison. Row 0 must carry the order_id at
        // index 1, so the app shows the server's two orders in reverse, with the newest on top.
        JSONArray served = new JSONObject(api(PublicData.EndPoints.MY_ORDERS, user.getAccessToken())).getJSONArray("my_orders");
        View newest = row(list, 0);
        assertEquals(served.getJSONObject(1).getString("order_id"), text(newest, R.id.order_id));
        assertEquals("pending", text(newest, R.id.order_type));
        assertEquals("Merlot", text(newest, R.id.order_title));
        // Two units priced 7.2 CHF each give 2 × 7.20 = 14.40 CHF. The row shows the order total
        // with two decimals.
        assertEquals("14.40 CHF", text(newest, R.id.order_price));
        assertTrue(text(newest, R.id.order_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Margherita", text(row(list, 1), R.id.order_title));
        assertEquals("12.50 CHF", text(row(list, 1), R.id.order_price));

        order(user, 501, 1, "cash");
        SwipeRefreshLayout refresh = main.findViewById(R.id.swiper_refresh_my_orders);
        // Calls the SwipeRefreshLayout's listener through reflection, as a swipe gesture would.
        // The list must then reload from the server and pick up the third order placed just
        // before.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Tiramisu", text(row(list, 0), R.id.order_title));

        // Row 1 is now the quantity-2 order, pushed down by the new one. Repeating it opens that
        // product's details.
        row(list, 1).findViewById(R.id.repeat_order_button).performClick();
        // Polls until an activity start is queued, because next() asserts that an intent is
        // already there.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        FoodDetailsActivity details = next(FoodDetailsActivity.class);
        assertEquals("Merlot", text(details, R.id.food_title_details_text_view));
        // The details screen shows the unit price in its own format, not the order total seen in
        // the list.
        assertEquals("7.2 CHF", text(details, R.id.new_price_food_details_text_view));
    }

    @Test
    public void myOrdersWithoutOrdersShowsTheEmptyText() throws Exception {
        // A freshly registered user has placed no orders.
        loggedInUser();
        MainActivity main = openMyOrders();
        // The empty text becomes visible once the empty answer arrives, and the adapter then holds
        // no rows.
        waitFor(() -> main.findViewById(R.id.empty_orders_text_view).getVisibility() == View.VISIBLE);
        RecyclerView list = main.findViewById(R.id.my_orders_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theHeaderPictureOpensTheProfileWithItsEditDialog() throws Exception {
        Login user = loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity loads the user's details from the server for the saved session. The header
        // picture needs them before it can open the profile.
        waitFor(() -> PublicData.USER_DETAILS != null);
        String username = PublicData.USER_DETAILS.getUsername();

        main.findViewById(R.id.image_view_nav).performClick();
        UserProfileActivity profile = next(UserProfileActivity.class);
        assertEquals("Ann Lee", text(profile, R.id.full_name_text_view));
        // The username has a time-based suffix, so the expected text is built from the loaded
        // details.
        assertEquals("(" + username + ")", text(profile, R.id.username_text_view));
        assertEquals("Bern", text(profile, R.id.location));
        assertEquals("Main Street 1", text(profile, R.id.address_1_edit_text_profile));
        assertEquals("Floor 2", text(profile, R.id.address_2_edit_text_profile));
        assertEquals("3000", text(profile, R.id.zip_code_edit_text));
        assertEquals("Switzerland", text(profile, R.id.country_edit_text));
        assertEquals(username + "@example.ch", text(profile, R.id.email_edit_text));
        assertEquals("0791234567", text(profile, R.id.phone_number_profile_edit_text));

        profile.findViewById(R.id.edit_profile_button).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        assertEquals("Ann", field(edit, R.id.first_name_edit_text_dialog));
        assertEquals("Lee", field(edit, R.id.last_name_edit_text_dialog));
        assertEquals("Switzerland", field(edit, R.id.country_edit_text_dialog));
        assertEquals("0791234567", field(edit, R.id.phone_number_edit_text_dialog));
        // Cancel only closes the edit dialog. It does not check the fields or send anything.
        edit.findViewById(R.id.cancel_button).performClick();
        assertFalse(edit.isShowing());

        profile.findViewById(R.id.back_image_button).performClick();
        assertTrue(profile.isFinishing());
        // Opening and leaving the profile keeps the same session token.
        assertEquals(user.getAccessToken(), PublicData.USER.getAccessToken());
    }

    @Test
    public void theChangePasswordDialogChecksTheNewPassword() throws Exception {
        loggedInUser();
        // The main screen is started only to load USER_DETAILS, which the profile screen reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> PublicData.USER_DETAILS != null);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.change_password_text_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText newPassword = dialog.findViewById(R.id.new_password_edit_text);
        EditText retype = dialog.findViewById(R.id.retype_password_edit_text);
        View save = dialog.findViewById(R.id.save_button);

        // The checks run in a fixed order. An empty field fails first, then a password shorter
        // than six characters, then a retype that differs. The mismatch error is set on the retype
        // field, and the dialog stays open on every failure.
        save.performClick();
        assertEquals("This field is required", newPassword.getError());
        newPassword.setText("abc");
        retype.setText("abc");
        save.performClick();
        assertEquals("The password is too short", newPassword.getError());
        newPassword.setText("secret9");
        retype.setText("secret8");
        save.performClick();
        assertEquals("The passwords do not match", retype.getError());
        assertTrue(dialog.isShowing());

        // With both fields equal to the valid "secret9", save closes the dialog.
        retype.setText("secret9");
        save.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theRatingDialogToastsTheChosenStars() {
        // LoginActivity only serves as a context to host the dialog.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RatingsCustomDialog dialog = new RatingsCustomDialog(activity);
        dialog.show();

        ((RatingBar) dialog.findViewById(R.id.rate_order_rating_bar)).setRating(3.5f);
        // The toast text is the chosen rating followed by " stars", so 3.5f gives "3.5 stars". The
        // dialog closes after rating.
        dialog.findViewById(R.id.rate_button).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("3.5 stars", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRetrofitMenuListLogsTheServedMenuCount() {
        new MenuAPIHelper().getJSONArrayMethod();

        waitFor(() -> !ShadowLog.getLogsForTag("MenuAPIHelper").isEmpty());
        // The first log line under the MenuAPIHelper tag must start with the number of served
        // menus followed by a space. The five categories listed in StartAndAccountJobsTest give "5
        // ", and the space keeps a count such as 50 from matching.
        assertTrue(ShadowLog.getLogsForTag("MenuAPIHelper").get(0).msg.startsWith("5 "));
    }
}

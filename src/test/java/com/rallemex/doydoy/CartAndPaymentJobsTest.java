/*
 * Drives the cart, checkout, order summary, payment and completed-order screens under Robolectric
 * against the API that the URL templates point to. Each test checks what the screens show and,
 * through direct api calls with the user's token, what the server holds afterwards. Shared static
 * state in PublicData is filled either by the screens or directly by helpers such as userWithCart.
 * A test that needs the server and the screens to agree must seed both.
 */
package com.rallemex.doydoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.rallemex.doydoy.activities.CheckoutActivity;
import com.rallemex.doydoy.activities.CompleteOrderActivity;
import com.rallemex.doydoy.activities.FoodDetailsActivity;
import com.rallemex.doydoy.activities.LoginActivity;
import com.rallemex.doydoy.activities.MainActivity;
import com.rallemex.doydoy.activities.MyCartActivity;
import com.rallemex.doydoy.activities.OrderSummaryActivity;
import com.rallemex.doydoy.activities.PaymentOptionActivity;
import com.rallemex.doydoy.activities.SubcategoryActivity;
import com.rallemex.doydoy.enums.Sections;
import com.rallemex.doydoy.model.Login;
import com.rallemex.doydoy.model.MyCart;
import com.rallemex.doydoy.model.Restaurant;
import com.rallemex.doydoy.model.RestaurantMenu;
import com.rallemex.doydoy.model.UserProfile;
import com.rallemex.doydoy.publicdata.PublicData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Add to cart, the cart, checkout by delivery or pickup, the order summary, payment and
 * the completed order.
 */
public class CartAndPaymentJobsTest extends JobTestBase {

    /**
     * Reads the server's cart as a map from item id to quantity, kept in the server's order. Any
     * failure is rethrown as AssertionError, which lets waitFor lambdas that cannot throw checked
     * exceptions call this method.
     */
    private static Map<Integer, Integer> serverCart(Login user) {
        try {
            JSONArray lines = new JSONObject(api(PublicData.EndPoints.MY_CART, user.getAccessToken())).getJSONArray("shopping_cart");
            Map<Integer, Integer> cart = new LinkedHashMap<>();
            for (int i = 0; i < lines.length(); i++) {
                cart.put(lines.getJSONObject(i).getInt("item_id"), lines.getJSONObject(i).getInt("item_quantity"));
            }
            return cart;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the raw "my_orders" array so tests can check each order's fields in the order the
     * server gives them.
     */
    private static JSONArray serverOrders(Login user) throws Exception {
        return new JSONObject(api(PublicData.EndPoints.MY_ORDERS, user.getAccessToken())).getJSONArray("my_orders");
    }

    /**
     * Two Diavola (15.90) and one Lager (5.50) in the stand-in's cart and in PublicData.MY_CART.
     */
    private static Login userWithCart() throws Exception {
        // Adds item 102 twice and item 401 once on the server, then copies the server's cart lines
        // into PublicData.MY_CART so screens that read local state match the server. MY_CART_SIZE
        // becomes 2 (lines, not units), and the subtotal is 2 × 15.90 + 5.50 = 37.30.
        Login user = loggedInUser();
        api(PublicData.EndPoints.ADD_TO_CART, 102, 2, user.getAccessToken());
        api(PublicData.EndPoints.ADD_TO_CART, 401, 1, user.getAccessToken());
        JSONArray lines = new JSONObject(api(PublicData.EndPoints.MY_CART, user.getAccessToken())).getJSONArray("shopping_cart");
        for (int i = 0; i < lines.length(); i++) {
            PublicData.MY_CART.add(new MyCart(lines.getJSONObject(i)));
        }
        PublicData.MY_CART_SIZE = lines.length();
        return user;
    }

    private static SubcategoryActivity openCategory(String menuName) throws Exception {
        // Only the menu name is set. That name is what the category screen asks the server for.
        RestaurantMenu menu = new RestaurantMenu(new JSONObject().put("menu_name", menuName));
        SubcategoryActivity activity = Robolectric.buildActivity(SubcategoryActivity.class,
                SubcategoryActivity.newIntent(app(), menu)).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_subcategory_recycler_view);
        // The screen counts as ready only when the list has rows and the cart badge view exists.
        // Tests read the badge right after adding an item.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && activity.findViewById(R.id.hotlist_hot) != null);
        return activity;
    }

    private static void addWithDialog(String quantity) {
        // Acts on whichever dialog opened last, so it must be called right after the click that
        // opened the quantity dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.quantity_dialog_edit_text)).setText(quantity);
        dialog.findViewById(R.id.add_item_dialog_button).performClick();
    }

    /**
     * From the start, logged in with a cart: the cart badge, then the cart's continue bar.
     */
    private static CheckoutActivity checkoutFromTheStart() throws Exception {
        // The wait covers both profile and restaurant being loaded, because the delivery form
        // pre-fills from the profile and the pickup tab reads the restaurant. The checkout button
        // is pressed only after the cart screen shows its continue bar.
        userWithCart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PublicData.USER_DETAILS != null && PublicData.RESTAURANT != null);
        clickCart(main);
        MyCartActivity cart = next(MyCartActivity.class);
        waitFor(() -> cart.findViewById(R.id.ll_continue_add_to_cart).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.checkout_add_to_cart_button).performClick();
        return next(CheckoutActivity.class);
    }

    private static PaymentOptionActivity payOnDeliveryTab() {
        // 41.67 is the total the summary computes for userWithCart's cart. The pay-on-delivery tab
        // is selected, then the test waits until its button exists before use.
        PaymentOptionActivity payment = Robolectric.buildActivity(PaymentOptionActivity.class,
                PaymentOptionActivity.newIntent(app(), 41.67)).setup().get();
        ((TabLayout) payment.findViewById(R.id.payment_tabs)).getTabAt(1).select();
        waitFor(() -> payment.findViewById(R.id.pay_with_cash) != null);
        return payment;
    }

    private static OrderSummaryActivity summary() {
        // The summary gets fixed address lines and the section passed by its enum name, here the
        // delivery one.
        return Robolectric.buildActivity(OrderSummaryActivity.class, OrderSummaryActivity.newIntent(app(),
                "Main Street 1", "Bern, Switzerland 3000", Sections.SECTION_DELIVERY.toString())).setup().get();
    }

    @Test
    public void addToCartFromTheListAndFromTheDetailsAddsUpOnTheServer() throws Exception {
        Login user = loggedInUser();
        SubcategoryActivity pizzas = openCategory("Pizza");
        RecyclerView list = pizzas.findViewById(R.id.activity_subcategory_recycler_view);

        // The first pizza row is Margherita, item 101. Adding 2 from the list and then 3 from the
        // details screen leaves one server line of 2 + 3 = 5. The local cart count is still
        // expected to reach 2.
        row(list, 0).findViewById(R.id.add_item_button).performClick();
        addWithDialog("2");
        waitFor(() -> PublicData.MY_CART_SIZE == 1);
        assertEquals("Margherita has been added", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(pizzas, R.id.hotlist_hot));

        row(list, 0).findViewById(R.id.llMainSub).performClick();
        FoodDetailsActivity details = next(FoodDetailsActivity.class);
        details.findViewById(R.id.add_to_bag_food_details_button).performClick();
        addWithDialog("3");
        waitFor(() -> PublicData.MY_CART_SIZE == 2);
        assertEquals(Map.of(101, 5), serverCart(user));
        // No log line may contain the access token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(user.getAccessToken())));
    }

    @Test
    public void theQuantityButtonsKeepAWholeNumberOfAtLeastOne() throws Exception {
        // The quantity starts at 1, and minus at 1 leaves it at 1. Plus twice gives 3, and minus
        // once gives 2, with no toast. Empty or non-numeric text makes either button toast and
        // reset the value to 1. Adding with an empty quantity only toasts and sends nothing to the
        // server.
        Login user = loggedInUser();
        SubcategoryActivity pizzas = openCategory("Pizza");
        row((RecyclerView) pizzas.findViewById(R.id.activity_subcategory_recycler_view), 0)
                .findViewById(R.id.add_item_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText quantity = dialog.findViewById(R.id.quantity_dialog_edit_text);
        View plus = dialog.findViewById(R.id.add_one_item_dialog_image_button);
        View minus = dialog.findViewById(R.id.remove_one_item_dialog_image_button);

        assertEquals("1", quantity.getText().toString());
        minus.performClick();
        assertEquals("1", quantity.getText().toString());
        plus.performClick();
        plus.performClick();
        assertEquals("3", quantity.getText().toString());
        minus.performClick();
        assertEquals("2", quantity.getText().toString());
        assertNull(ShadowToast.getLatestToast());

        quantity.setText("");
        plus.performClick();
        assertEquals("Please enter a quantity", ShadowToast.getTextOfLatestToast());
        assertEquals("1", quantity.getText().toString());
        ShadowToast.reset();
        quantity.setText("two");
        minus.performClick();
        assertEquals("Please enter a quantity", ShadowToast.getTextOfLatestToast());
        assertEquals("1", quantity.getText().toString());

        ShadowToast.reset();
        quantity.setText("");
        dialog.findViewById(R.id.add_item_dialog_button).performClick();
        assertEquals("Please enter a quantity", ShadowToast.getTextOfLatestToast());
        assertTrue(serverCart(user).isEmpty());
    }

    @Test
    public void theCartShowsEditsAndDeletesItsLines() throws Exception {
        // Row prices are unit price times quantity: 2 × 15.90 = 31.80. Raising Lager to 2 gives
        // 11.00. Delete buttons stay hidden until the edit menu is used. Deleting Diavola leaves
        // {401: 1} on the server and moves Lager to row 0.
        Login user = userWithCart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickCart(main);
        MyCartActivity cart = next(MyCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.add_to_cart_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_continue_add_to_cart).getVisibility());
        assertEquals("Diavola", text(row(list, 0), R.id.item_name_text_view));
        assertEquals("2", text(row(list, 0), R.id.item_size_edit_text));
        assertEquals("31.80 CHF", text(row(list, 0), R.id.item_price_text_view));
        assertEquals("5.50 CHF", text(row(list, 1), R.id.item_price_text_view));

        row(list, 1).findViewById(R.id.add_one_item_image_view).performClick();
        assertEquals("11.00 CHF", text(row(list, 1), R.id.item_price_text_view));
        row(list, 1).findViewById(R.id.remove_one_item_image_view).performClick();
        assertEquals("1", text(row(list, 1), R.id.item_size_edit_text));

        assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_delete_item).getVisibility());
        cart.findViewById(R.id.edit_menu).performClick();
        waitFor(() -> row(list, 0).findViewById(R.id.img_delete_item).getVisibility() == View.VISIBLE);
        row(list, 0).findViewById(R.id.img_delete_item).performClick();
        waitFor(() -> serverCart(user).size() == 1);
        assertEquals(Map.of(401, 1), serverCart(user));
        assertEquals("Lager", text(row(list, 0), R.id.item_name_text_view));

        // Deleting the last line hides the continue bar at once. The refresh is started by calling
        // the layout's private mListener directly, after which the empty-cart text appears and the
        // server cart is empty.
        row(list, 0).findViewById(R.id.img_delete_item).performClick();
        assertEquals(View.GONE, cart.findViewById(R.id.ll_continue_add_to_cart).getVisibility());
        SwipeRefreshLayout refresh = cart.findViewById(R.id.swipe_refresh_cart);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> cart.findViewById(R.id.empty_cart_text_view).getVisibility() == View.VISIBLE);
        assertTrue(serverCart(user).isEmpty());
    }

    @Test
    public void aRefreshThatFindsTheCartEmptiedHidesTheContinueBar() throws Exception {
        // Checking out by cash on the server empties the cart without the screen's knowledge. A
        // refresh must then show the empty text and hide the continue bar.
        Login user = userWithCart();
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        waitFor(() -> cart.findViewById(R.id.ll_continue_add_to_cart).getVisibility() == View.VISIBLE);

        api(PublicData.EndPoints.CHECKOUT_BY_CASH, user.getAccessToken());
        SwipeRefreshLayout refresh = cart.findViewById(R.id.swipe_refresh_cart);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> cart.findViewById(R.id.empty_cart_text_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_continue_add_to_cart).getVisibility());
    }

    @Test
    public void checkoutByDeliveryNeedsTheAddressAndShowsItInTheSummary() throws Exception {
        // City and first address line come pre-filled from the server's profile. An emptied city
        // blocks the continue button with the required-field error and starts no activity. With
        // "Thun" the summary shows the full address, including the profile's second line, and
        // "Thun, Switzerland 3000".
        CheckoutActivity checkout = checkoutFromTheStart();
        waitFor(() -> checkout.findViewById(R.id.city_delivery_edit_text) != null);
        EditText city = checkout.findViewById(R.id.city_delivery_edit_text);
        assertEquals("Bern", city.getText().toString());
        assertEquals("Main Street 1", text(checkout, R.id.address_1_delivery_edit_text));

        city.setText("");
        checkout.findViewById(R.id.continue_checkout_button).performClick();
        assertEquals("This field is required", city.getError());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        city.setText("Thun");
        checkout.findViewById(R.id.continue_checkout_button).performClick();
        OrderSummaryActivity summary = next(OrderSummaryActivity.class);
        assertEquals("Delivery address", text(summary, R.id.delivery_pickup_text_view));
        assertEquals("Main Street 1 Floor 2", text(summary, R.id.address_order_summary_text_view));
        assertEquals("Thun, Switzerland 3000", text(summary, R.id.city_country_zipcode_order_summary_text_view));
    }

    @Test
    public void checkoutByPickupShowsTheRestaurantAndItsMap() throws Exception {
        // The pickup tab shows the restaurant's details. Its map intent has a geo URI whose query
        // is the name, address and city, each percent-encoded and joined with "+". The pickup
        // summary address ends with a trailing space.
        CheckoutActivity checkout = checkoutFromTheStart();
        checkout.findViewById(R.id.pick_up_fragment_button).performClick();
        waitFor(() -> checkout.findViewById(R.id.restaurant_name_pickup_text_view) != null);
        assertEquals("Pizzeria Muster", text(checkout, R.id.restaurant_name_pickup_text_view));
        assertEquals("Langstrasse 12", text(checkout, R.id.full_address_pickup_text_view));
        assertEquals("8004", text(checkout, R.id.postal_code_pickup_text_view));
        assertEquals("Zurich", text(checkout, R.id.city_pickup_text_view));
        assertEquals("+41 44 123 45 67", text(checkout, R.id.restaurant_phone_number_pickup_text_view));

        checkout.findViewById(R.id.show_on_google_maps).performClick();
        Intent map = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=Pizzeria%20Muster+Langstrasse%2012+Zurich", map.getDataString());

        checkout.findViewById(R.id.continue_checkout_button).performClick();
        OrderSummaryActivity summary = next(OrderSummaryActivity.class);
        assertEquals("Pickup address", text(summary, R.id.delivery_pickup_text_view));
        assertEquals("Pizzeria Muster Langstrasse 12 Zurich ", text(summary, R.id.address_order_summary_text_view));
    }

    @Test
    public void theMapSearchKeepsAnAmpersandInTheRestaurantName() throws Exception {
        // The "&" must appear as %26 so it stays inside the query value instead of splitting it.
        PublicData.RESTAURANT = new Restaurant(new JSONObject().put("name", "Pasta & Pizza")
                .put("address", "Langstrasse 12").put("city", "Zurich"));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        checkout.findViewById(R.id.pick_up_fragment_button).performClick();
        waitFor(() -> checkout.findViewById(R.id.show_on_google_maps) != null);

        checkout.findViewById(R.id.show_on_google_maps).performClick();
        assertEquals("geo:0,0?q=Pasta%20%26%20Pizza+Langstrasse%2012+Zurich",
                shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkoutContinuesWithTheShownTabAfterTheScreenIsRecreated() throws Exception {
        // After each recreate, continue must follow the tab that is showing: delivery by default,
        // then pickup once that tab was chosen before recreating.
        PublicData.USER_DETAILS = new UserProfile(new JSONObject().put("city", "Bern").put("state", "Switzerland")
                .put("address_1", "Main Street 1").put("zipcode", "3000"));
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class).setup();
        controller.recreate();
        controller.get().findViewById(R.id.continue_checkout_button).performClick();
        assertEquals("Delivery address", text(next(OrderSummaryActivity.class), R.id.delivery_pickup_text_view));

        controller.get().findViewById(R.id.pick_up_fragment_button).performClick();
        waitFor(() -> controller.get().findViewById(R.id.show_on_google_maps) != null);
        controller.recreate();
        controller.get().findViewById(R.id.continue_checkout_button).performClick();
        assertEquals("Pickup address", text(next(OrderSummaryActivity.class), R.id.delivery_pickup_text_view));
    }

    @Test
    public void theSummaryAddsTaxAndChargesAndConfirmsWithTheTotal() throws Exception {
        // The subtotal is 31.80 + 5.50 = 37.30. The total adds tax and the two charges: 37.30 +
        // 2.87 + 0.75 + 0.75 = 41.67. Confirming passes that total as the payment screen's double
        // extra.
        userWithCart();
        PublicData.USER_DETAILS = new UserProfile(new JSONObject().put("first_name", "Ann").put("last_name", "Lee")
                .put("email", "ann@example.ch").put("phone", "0791234567"));
        OrderSummaryActivity summary = summary();

        assertEquals("Ann Lee", text(summary, R.id.name_surname_order_summary));
        assertEquals("ann@example.ch", text(summary, R.id.email_order_summary_text_view));
        assertEquals("0791234567", text(summary, R.id.phone_number_order_details_text_view));
        RecyclerView items = summary.findViewById(R.id.order_summary_recycler_view);
        assertEquals("Diavola", text(row(items, 0), R.id.item_name_text_view));
        assertEquals("5.50 CHF", text(row(items, 1), R.id.item_price_text_view));
        assertEquals("37.30 CHF", text(summary, R.id.sub_total_order_summary_text_view));
        assertEquals("2.87 CHF", text(summary, R.id.tax_order_summary_text_view));
        assertEquals("0.75 CHF", text(summary, R.id.service_charge_order_summary_text_view));
        assertEquals("0.75 CHF", text(summary, R.id.delivery_charge_order_summary_text_view));
        assertEquals("41.67 CHF", text(summary, R.id.total_order_summary_text_view));

        // As in the cart, delete buttons appear only after the edit menu is used.
        assertEquals(View.GONE, row(items, 0).findViewById(R.id.img_delete_item).getVisibility());
        summary.findViewById(R.id.edit_menu).performClick();
        waitFor(() -> row(items, 0).findViewById(R.id.img_delete_item).getVisibility() == View.VISIBLE);

        summary.findViewById(R.id.confirm_to_pay_order_summary_text_view).performClick();
        PaymentOptionActivity payment = next(PaymentOptionActivity.class);
        assertEquals(41.67, payment.getIntent().getDoubleExtra("com.drotrix.rallemex.total_amount", 0), 1e-9);
    }

    @Test
    public void payOnDeliveryByCashOrCardTurnsTheCartIntoOrders() throws Exception {
        // The first payment turns the two cart lines into two orders paid by "cash". Item 501
        // (Tiramisu) is then added and the same button pressed with the card radio checked, which
        // creates a third order paid by "card". The radio button, not the button's id, decides the
        // method.
        Login user = userWithCart();
        PaymentOptionActivity payment = payOnDeliveryTab();
        assertEquals("Pay on delivery 41.67 CHF", text(payment, R.id.pay_with_cash));
        payment.findViewById(R.id.pay_with_cash).performClick();
        waitFor(payment::isFinishing);
        assertEquals("Pay on delivery(Cash)", text(next(CompleteOrderActivity.class), R.id.payment_method_text_view_complete_order));

        api(PublicData.EndPoints.ADD_TO_CART, 501, 1, user.getAccessToken());
        PaymentOptionActivity byCard = payOnDeliveryTab();
        ((RadioButton) byCard.findViewById(R.id.card_radio_button)).setChecked(true);
        byCard.findViewById(R.id.pay_with_cash).performClick();
        waitFor(byCard::isFinishing);
        next(CompleteOrderActivity.class);

        JSONArray orders = serverOrders(user);
        assertEquals(3, orders.length());
        assertEquals("cash", orders.getJSONObject(0).getString("payment_method"));
        assertEquals("cash", orders.getJSONObject(1).getString("payment_method"));
        assertEquals("Tiramisu", orders.getJSONObject(2).getString("prod_name"));
        assertEquals("card", orders.getJSONObject(2).getString("payment_method"));
        assertTrue(serverCart(user).isEmpty());
    }

    @Test
    public void theSavedCardsTabContinuesWithTheTotal() {
        PaymentOptionActivity payment = Robolectric.buildActivity(PaymentOptionActivity.class,
                PaymentOptionActivity.newIntent(app(), 41.67)).setup().get();
        assertEquals("Saved cards, section 1", text(payment, R.id.section_label));

        payment.findViewById(R.id.continue_review_order_button).performClick();
        assertEquals("41.67 CHF", text(next(CompleteOrderActivity.class), R.id.final_amount_text_view_complete_order));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void theCompletedOrderShowsItsDetailsAndConfirmLeadsToMyOrders() throws Exception {
        // The order details list each local cart line as "quantity x name", in cart order and
        // joined by ", ". The method shows as "Pay on delivery(Cash)". Confirm finishes the screen
        // and opens the main screen titled "My Orders".
        userWithCart();
        CompleteOrderActivity complete = Robolectric.buildActivity(CompleteOrderActivity.class, CompleteOrderActivity
                .createIntentForPayOnDelivery(app(), 41.67, "Pay on delivery", "Cash")).setup().get();

        assertEquals("41.67 CHF", text(complete, R.id.final_amount_text_view_complete_order));
        assertEquals("2 x Diavola, 1 x Lager", text(complete, R.id.order_details_text_view_complete_order));
        assertEquals("Pay on delivery(Cash)", text(complete, R.id.payment_method_text_view_complete_order));

        complete.findViewById(R.id.confirm_to_pay_button_complete_order).performClick();
        assertTrue(complete.isFinishing());
        MainActivity main = next(MainActivity.class);
        assertEquals("My Orders", main.getTitle().toString());
    }

    @Test
    public void anEmptyCartCostsNothingAndListsNothing() {
        // With no cart lines, every amount is 0.00, the item list container is hidden, and the
        // completed order lists nothing.
        OrderSummaryActivity summary = summary();
        assertEquals("0.00 CHF", text(summary, R.id.sub_total_order_summary_text_view));
        assertEquals("0.00 CHF", text(summary, R.id.tax_order_summary_text_view));
        assertEquals("0.00 CHF", text(summary, R.id.service_charge_order_summary_text_view));
        assertEquals("0.00 CHF", text(summary, R.id.delivery_charge_order_summary_text_view));
        assertEquals("0.00 CHF", text(summary, R.id.total_order_summary_text_view));
        assertEquals(View.GONE, summary.findViewById(R.id.llAddToBag).getVisibility());

        CompleteOrderActivity complete = Robolectric.buildActivity(CompleteOrderActivity.class,
                CompleteOrderActivity.newIntent(app(), 0)).setup().get();
        assertEquals("", text(complete, R.id.order_details_text_view_complete_order));
    }

    @Test
    public void payingWithATokenTheServerForgotEndsTheSession() throws Exception {
        // The token is logged out on the server before paying, so the payment answer ends the
        // local session (USER becomes null). The pay-on-delivery panel stays visible, and the
        // dialog's positive button opens LoginActivity.
        Login user = userWithCart();
        PaymentOptionActivity payment = payOnDeliveryTab();
        api(PublicData.EndPoints.LOGOUT, user.getAccessToken());

        payment.findViewById(R.id.pay_with_cash).performClick();
        waitFor(() -> PublicData.USER == null);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.llPayOnDelivery).getVisibility());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
    }
}

package com.rallemex.doydoy.api;

import static org.junit.Assert.assertEquals;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.callbacks.AddToCartCallback;
import com.rallemex.doydoy.callbacks.ItemDetailCallback;
import com.rallemex.doydoy.callbacks.LoginCallback;
import com.rallemex.doydoy.callbacks.MyCartCallback;
import com.rallemex.doydoy.callbacks.OrdersCallback;
import com.rallemex.doydoy.callbacks.ProductsCallback;
import com.rallemex.doydoy.callbacks.RestaurantCallback;
import com.rallemex.doydoy.callbacks.RestaurantMenusCallback;
import com.rallemex.doydoy.callbacks.UserProfileCallback;
import com.rallemex.doydoy.model.AddToCart;
import com.rallemex.doydoy.model.Login;
import com.rallemex.doydoy.model.MyCart;
import com.rallemex.doydoy.model.Order;
import com.rallemex.doydoy.model.Product;
import com.rallemex.doydoy.model.Restaurant;
import com.rallemex.doydoy.model.RestaurantMenu;
import com.rallemex.doydoy.model.UserProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the jobs rest on: how each answer of the server is told apart, and which icon a menu
 * name gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Writes down each callback as "method(argument)".
     */
    private static class Recorder implements MyCartCallback, ProductsCallback, RestaurantMenusCallback,
            OrdersCallback, ItemDetailCallback, UserProfileCallback, RestaurantCallback, AddToCartCallback, LoginCallback {
        String mCall;

        public void onMyCartResponse(List<MyCart> myCart) { mCall = "cart(" + myCart.size() + ")"; }
        public void onEmptyCartResponse(boolean expired) { mCall = "emptyCart(" + expired + ")"; }
        public void onProductsFound(ArrayList<Product> products, boolean tokenExpired) { mCall = "products(" + products.size() + ")"; }
        public void onProductsNotFound(boolean tokenExpired) { mCall = "noProducts(" + tokenExpired + ")"; }
        public void onRestaurantMenuResponse(ArrayList<RestaurantMenu> menus, boolean tokenExpired) { mCall = "menus(" + menus.size() + ")"; }
        public void onMenuNotFoundResponse(boolean tokenExpired) { mCall = "noMenu(" + tokenExpired + ")"; }
        public void onOrdersResponse(List<Order> orders) { mCall = "orders(" + orders.get(0).getOrderId() + ")"; }
        public void onEmptyOrdersResponse(boolean tokenExpired) { mCall = "noOrders(" + tokenExpired + ")"; }
        public void onItemDetailResponse(Product product) { mCall = "item(" + product.getItemId() + ")"; }
        public void onEmptyItemDetail() { mCall = "noItem"; }
        public void onUserProfileResponse(UserProfile userProfile) { mCall = "profile(" + userProfile.getFirstName() + ")"; }
        public void onUserProfileFailed(boolean expired) { mCall = "noProfile(" + expired + ")"; }
        public void onRestaurantCallback(Restaurant restaurant, boolean ok) { mCall = "restaurant(" + ok + ")"; }
        public void onAddToCartResponse(AddToCart addToCart) { mCall = "added(" + addToCart.getStatus() + ")"; }
        public void onAddToCartFailed(boolean expired) { mCall = "notAdded(" + expired + ")"; }
        public void onLoginResponse(Login login, boolean isLoginSuccessful) { mCall = "login(" + isLoginSuccessful + ")"; }
    }

    private static final String UNKNOWN_TOKEN = "{\"status\":\"invalid token\"}";

    @Test
    public void theCartTellsAnEmptyCartFromAnEndedSession() {
        Recorder recorder = new Recorder();
        MyCartAsyncTask task = new MyCartAsyncTask(recorder);

        task.onPostExecute("{\"shopping_cart\":[{\"item_id\":4},{\"item_id\":5}]}");
        assertEquals("cart(2)", recorder.mCall);
        task.onPostExecute("{\"shopping_cart\":[]}");
        assertEquals("emptyCart(false)", recorder.mCall);
        task.onPostExecute("{\"shopping_cart\":[{\"item_id\":0},{\"item_id\":5}]}");
        assertEquals("emptyCart(false)", recorder.mCall);
        task.onPostExecute(UNKNOWN_TOKEN);
        assertEquals("emptyCart(true)", recorder.mCall);
        task.onPostExecute(null);
        assertEquals("emptyCart(true)", recorder.mCall);
    }

    @Test
    public void aMissingKeyOrAnEmptyListTakesEachParsersFailurePath() {
        Recorder r = new Recorder();

        new ProductAsyncTask(r, null).onPostExecute("{\"products\":[]}");
        assertEquals("noProducts(false)", r.mCall);
        r.mCall = null;
        new ProductAsyncTask(r, RuntimeEnvironment.getApplication()).onPostExecute(null);
        assertEquals("noProducts(false)", r.mCall);
        new RestaurantMenuAsyncTask(r).onPostExecute("{\"restaurant_menu\":[]}");
        assertEquals("noMenu(false)", r.mCall);
        new RestaurantMenuAsyncTask(r).onPostExecute(null);
        assertEquals("noMenu(false)", r.mCall);
        new ItemDetailAsyncTask(r).onPostExecute("{\"item_detail\":[]}");
        assertEquals("noItem", r.mCall);
        new RestaurantAsyncTask(r).onPostExecute("{\"status\":\"restaurant not found\"}");
        assertEquals("restaurant(false)", r.mCall);
        new UserProfileAsyncTask(r).onPostExecute(UNKNOWN_TOKEN);
        assertEquals("noProfile(true)", r.mCall);
        new UserProfileAsyncTask(r).onPostExecute("{\"user_profile\":[]}");
        assertEquals("noProfile(true)", r.mCall);
        new AddToCartAsyncTask(r).onPostExecute(UNKNOWN_TOKEN);
        assertEquals("notAdded(true)", r.mCall);
        new OrderAsyncTask(r).onPostExecute("{\"my_orders\":[]}");
        assertEquals("noOrders(false)", r.mCall);
        new OrderAsyncTask(r).onPostExecute(null);
        assertEquals("noOrders(true)", r.mCall);
    }

    @Test
    public void ordersArriveNewestFirst() {
        Recorder recorder = new Recorder();
        new OrderAsyncTask(recorder).onPostExecute("{\"my_orders\":[{\"order_id\":1},{\"order_id\":2}]}");
        assertEquals("orders(2)", recorder.mCall);
    }

    @Test
    public void anInvalidLoginStatusOrAnUnreadableAnswerIsAFailedLogin() {
        Recorder recorder = new Recorder();
        new LoginAsyncTask(recorder).onPostExecute("{\"status\":\"invalid login\"}");
        assertEquals("login(false)", recorder.mCall);
        new LoginAsyncTask(recorder).onPostExecute("{\"status\":\"success\",\"accsess_token\":\"t\",\"user_id\":\"1\"}");
        assertEquals("login(true)", recorder.mCall);
        new LoginAsyncTask(recorder).onPostExecute(null);
        assertEquals("login(false)", recorder.mCall);
        recorder.mCall = null;
        new LoginAsyncTask(recorder).onPostExecute("<html>");
        assertEquals("login(false)", recorder.mCall);
    }

    private static int icon(String menuName) throws Exception {
        return new RestaurantMenu(new JSONObject().put("menu_name", menuName)).getMenuDrawable();
    }

    @Test
    public void theFirstMatchingNamePicksTheMenuIcon() throws Exception {
        assertEquals(R.drawable.pizza, icon("Vegetarische Pizza"));
        assertEquals(R.drawable.diet, icon("Vegetarische Salate"));
        assertEquals(R.drawable.salad, icon("Gemischte Salate"));
        assertEquals(R.drawable.beverages, icon("Softdrinks"));
        assertEquals(R.drawable.beer, icon("Bier & Wein"));
        assertEquals(R.drawable.wine, icon("Weine"));
        assertEquals(R.drawable.kebab, icon("KEBAB"));
        assertEquals(R.drawable.grill, icon("FLEISCHGERICHTE"));
        assertEquals(R.drawable.general_food_icon, icon("desserts"));
        assertEquals(R.drawable.general_food_icon, icon("pizza"));
    }
}

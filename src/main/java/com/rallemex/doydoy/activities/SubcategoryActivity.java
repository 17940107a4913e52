/*
 * Shows the products of one restaurant menu in a two-column grid and lets the user open them or
 * add them to the cart. onCreate reads the menu title passed in by newIntent and uses it as the
 * screen title. It then starts a ProductAsyncTask whose results come back through onProductsFound
 * or onProductsNotFound, which fill the FoodItemAdapter and hide the spinner. A cart badge in the
 * action bar mirrors the shared PublicData.MY_CART_SIZE and is refreshed on resume, when the menu
 * is created and after the add-item dialog closes. Opening the cart or adding an item requires
 * PublicData.USER to be set; otherwise a login dialog is shown.
 */
package com.rallemex.doydoy.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.adapter.FoodItemAdapter;
import com.rallemex.doydoy.api.ProductAsyncTask;
import com.rallemex.doydoy.callbacks.ProductsCallback;
import com.rallemex.doydoy.dialogs.AddFoodCustomDialog;
import com.rallemex.doydoy.model.Product;
import com.rallemex.doydoy.model.RestaurantMenu;
import com.rallemex.doydoy.publicdata.PublicData;

import java.util.ArrayList;

public class SubcategoryActivity extends AppCompatActivity implements FoodItemAdapter.Callbacks, AddFoodCustomDialog.OnDialogCloseListener, ProductsCallback {

    private static final String EXTRA_MENU_RESTAURANT = "com.drotrix.rallemex.subcategory.product_list";
    private static final String EXTRA_MENU_TITLE = "com.drotrix.rallemex.menu_title";
    private static final String EXTRA_MENU_ID = "com.drotrix.rallemex.menu_id";
    private static final String TAG = SubcategoryActivity.class.getSimpleName();
    private static final String EXTRA_PRODUCT_LIST = "com.drotrix.rallemex.subcategory.product_list";
    private String mMenuTitle;
    private RecyclerView mRecyclerView;
    private FoodItemAdapter mFoodItemAdapter;
    private TextView mAddToCartBadgeTextView;
    private View mProgressView;

    /**
     * Only the menu name is stored in the intent. onCreate reads it back and loadMenuItemsFromApi
     * dereferences it, so this activity must be started with EXTRA_MENU_TITLE set, as this method
     * does.
     */
    public static Intent newIntent(Context packageContext, RestaurantMenu menu) {
        Intent intent = new Intent(packageContext, SubcategoryActivity.class);
        intent.putExtra(EXTRA_MENU_TITLE, menu.getMenuName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Intent intent = getIntent();
        mMenuTitle = intent.getStringExtra(EXTRA_MENU_TITLE);


        setTitle(mMenuTitle);

        mProgressView = findViewById(R.id.progressView);

        // The spinner and the list are looked up before loadMenuItemsFromApi runs, because its
        // showProgress call touches both. The adapter is attached after the request starts, and
        // the results reach it later through setItems.
        mRecyclerView = findViewById(R.id.activity_subcategory_recycler_view);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFoodItemAdapter = new FoodItemAdapter(this);
        loadMenuItemsFromApi();
        mRecyclerView.setAdapter(mFoodItemAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the shared-preferences helper with null and false before reading
        // PublicData.MY_CART_SIZE, then redraws the badge from that count.
        PublicData.ReusableMethods.loadOrSaveSharedPreferences(getApplicationContext(), null, false);
        updateHotCount(PublicData.MY_CART_SIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_actionbar, menu);

        // The hotlist action view is cast to RelativeLayout, and the badge is bound from it here;
        // until this runs, updateHotCount does nothing.
        final MenuItem item = menu.findItem(R.id.menu_hotlist);
        RelativeLayout actionView = (RelativeLayout) item.getActionView();
        mAddToCartBadgeTextView = actionView.findViewById(R.id.hotlist_hot);
        updateHotCount(PublicData.MY_CART_SIZE);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PublicData.USER != null) {
                    Intent intent = MyCartActivity.newIntent(getApplicationContext());
                    startActivity(intent);
                } else {
                    PublicData.ReusableMethods.showDialogForLogin(SubcategoryActivity.this, getString(R.string.you_need_to_login), getString(R.string.login_message));
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns early while the badge is unbound, for example when onResume runs before the options
     * menu is created. A count of 0 hides the badge with INVISIBLE, which keeps its space, while 3
     * shows "3". Posting through runOnUiThread lets callers on any thread use it.
     */
    public void updateHotCount(final int new_hot_number) {
        if (mAddToCartBadgeTextView == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (new_hot_number == 0)
                    mAddToCartBadgeTextView.setVisibility(View.INVISIBLE);
                else {
                    mAddToCartBadgeTextView.setVisibility(View.VISIBLE);
                    mAddToCartBadgeTextView.setText(
                            String.format("%d", new_hot_number));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity instead of building a parent, so it returns to
        // whatever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(Product foodItem, View view) {
        startActivity(FoodDetailsActivity.newIntent(this, foodItem));
        Log.i(TAG, foodItem.getItemName() + " was selected");
    }

    @Override
    public void onAddItemFoodSelected(Product foodItem) {
        if (PublicData.USER != null) {
            AddFoodCustomDialog addFoodCustomDialog = new AddFoodCustomDialog(this, foodItem);
            addFoodCustomDialog.show();
            // The badge is refreshed right after the dialog opens and again in onDialogClose, so
            // changes made inside the dialog show up once it closes.
            updateHotCount(PublicData.MY_CART_SIZE);
        } else {
            PublicData.ReusableMethods.showDialogForLogin(this, getString(R.string.you_need_to_login), getString(R.string.login_message));
        }
    }

    @Override
    public void onDialogClose() {
        updateHotCount(PublicData.MY_CART_SIZE);
    }

    private void loadMenuItemsFromApi() {
        String appendedMenu = mMenuTitle;
        // Only " & " is escaped, so "Soups & Salads" becomes "Soups%20%26%20Salads", while any
        // other spaces or symbols go into the URL unchanged. The menu text fills the first
        // placeholder and the restaurant id the second.
        if (appendedMenu.contains(" & ")) appendedMenu = appendedMenu.replace(" & ", "%20%26%20");
        if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
            showProgress(true);
            final String FIND_PRODUCTS_BY_MENU = String.format(PublicData.EndPoints.FIND_PRODUCTS_BY_MENU, appendedMenu, PublicData.DOYDOY_RESTAURANT_ID);
            ProductAsyncTask productAsyncTask = new ProductAsyncTask(this, getApplicationContext());

            productAsyncTask.execute(FIND_PRODUCTS_BY_MENU);
            Log.d(TAG, FIND_PRODUCTS_BY_MENU);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            // Offline, the spinner was never shown, so showProgress(false) just keeps the list
            // visible.
            showProgress(false);
        }
    }

    @Override
    public void onProductsFound(ArrayList<Product> productsList, boolean success) {
        showProgress(false);
        mFoodItemAdapter.setItems(productsList);
    }

    @Override
    public void onProductsNotFound(boolean requestFailed) {
        showProgress(false);
    }

    /**
     * Shows the progress UI and hides the product list.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        int shortAnimTime = getApplicationContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        mRecyclerView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

}

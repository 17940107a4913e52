/*
 * Runs the app's main screen: a toolbar with a cart badge, a navigation drawer, and a container
 * that swaps between the menu and orders fragments. checkUserSession runs on create, resume and
 * stop and reads PublicData.USER. When a user is present and the network is up, it starts cart and
 * profile tasks whose callbacks update the badge and the drawer header name. organizeMenu shows
 * the drawer's orders entry only while PublicData.USER is set. Restaurant details are fetched on
 * create and kept in PublicData.RESTAURANT when the callback reports them available.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.rallemex.doydoy.R;
import com.rallemex.doydoy.api.MyCartAsyncTask;
import com.rallemex.doydoy.api.RestaurantAsyncTask;
import com.rallemex.doydoy.api.UserProfileAsyncTask;
import com.rallemex.doydoy.callbacks.LogoutCallback;
import com.rallemex.doydoy.callbacks.MyCartCallback;
import com.rallemex.doydoy.callbacks.RestaurantCallback;
import com.rallemex.doydoy.callbacks.UserProfileCallback;
import com.rallemex.doydoy.fragments.MenuFragment;
import com.rallemex.doydoy.fragments.MyOrdersFragment;
import com.rallemex.doydoy.model.Logout;
import com.rallemex.doydoy.model.MyCart;
import com.rallemex.doydoy.model.Restaurant;
import com.rallemex.doydoy.model.UserProfile;
import com.rallemex.doydoy.publicdata.PublicData;

import de.hdodenhof.circleimageview.CircleImageView;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the drawer item listener and as the callback target for the logout, cart, profile and
 * restaurant tasks, so every task result lands back in this instance's views.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
                                                                LogoutCallback, MyCartCallback, UserProfileCallback,
                                                                RestaurantCallback {

    /**
     * The section is compared in onCreate against the resource ids R.string.menu and
     * R.string.my_orders. Any other value, and the -1 default when the extra is absent, leaves the
     * default menu screen.
     */
    public static Intent newIntent(Context context, int section) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_SECTION, section);
        return intent;
    }

    private static final String TAG = "MainActivity";
    /**
     * Key shared by newIntent when writing the section and by onCreate when reading it back.
     */
    private static final String EXTRA_SECTION = "com.drotrix.rallemex.complete_order_activity_section_navigation";
    /**
     * Stays null until onCreateOptionsMenu inflates the action bar item; updateHotCount returns
     * early until then.
     */
    private TextView mAddToCartBadgeTextView;
    private NavigationView mNavigationView;
    private TextView mLoginTextView;
    private TextView mProfileNavigationViewTextView;
    /**
     * Created anew on every onCreate, unlike the menu fragment, which is reused from the fragment
     * manager after recreation.
     */
    private MyOrdersFragment mMyOrdersFragment;
    private MenuFragment mMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to apply to this window; the toolbar then
        // acts as the action bar through setSupportActionBar.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // -1 marks that no section was requested.
        int sectionId = getIntent().getIntExtra(EXTRA_SECTION, -1);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState matches the icon to
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.setCheckedItem(R.id.nav_menu);

        // Header views live in header 0 of the NavigationView, so they are looked up there rather
        // than through findViewById on the activity.
        View headerView = mNavigationView.getHeaderView(0);

        CircleImageView imageView = (CircleImageView) headerView.findViewById(R.id.image_view_nav);
        // Tapping the avatar opens the profile when logged in; otherwise loginOrLogout runs and,
        // with no user, shows the login dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicData.USER != null) {
                    Intent intent = UserProfileActivity.newIntent(getApplicationContext());
                    startActivity(intent);
                } else {
                    loginOrLogout();
                }
            }
        });

        mLoginTextView = (TextView) headerView.findViewById(R.id.login_text_view);
        mProfileNavigationViewTextView = (TextView) headerView.findViewById(R.id.txtViewProfileNavHeader);

        // Must follow the two header lookups above, because checkUserSession writes to both text
        // views.
        checkUserSession();

        mMyOrdersFragment = new MyOrdersFragment();
        // After recreation the fragment manager holds the shown menu fragment under its tag.
        Fragment restoredMenu = getSupportFragmentManager().findFragmentByTag(getString(R.string.menu));
        mMenuFragment = restoredMenu != null ? (MenuFragment) restoredMenu : MenuFragment.newInstance();

        // Only on first creation; after recreation the fragment manager has already restored the
        // shown fragment, and replacing it here would discard it.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, mMenuFragment, getString(R.string.menu));
            fragmentTransaction.commit();
            setTitle(R.string.menu);
        }

        // Runs after the default commit. For example, sectionId == R.string.my_orders replaces the
        // menu with the orders fragment and checks nav_orders in the drawer.
        if (sectionId != -1) {
            if (sectionId == R.string.menu) {
                if (mMenuFragment == null) {
                    mMenuFragment = new MenuFragment();
                } else {
                    addFragment(mMenuFragment, getString(R.string.menu));
                    setTitle(R.string.menu);
                    mNavigationView.setCheckedItem(R.id.nav_menu);
                }
            } else if (sectionId == R.string.my_orders) {
                if (mMyOrdersFragment == null) {
                    mMyOrdersFragment = new MyOrdersFragment();
                } else {
                    addFragment(mMyOrdersFragment, getString(R.string.my_orders));
                    setTitle(R.string.my_orders);
                    mNavigationView.setCheckedItem(R.id.nav_orders);
                }
            }
        }

        mLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOrLogout();
            }
        });

        // organizeMenu follows checkUserSession so the orders entry matches the session state just
        // read.
        showRestaurantInfo();
        organizeMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Rereads the session when the screen is no longer visible, so the header text stays in
        // step with PublicData.USER.
        checkUserSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached cart count at once; checkUserSession then starts a fresh cart fetch
        // whose callback sets it again.
        updateHotCount(PublicData.MY_CART_SIZE);
        checkUserSession();
        organizeMenu();
    }

    /**
     * Replaces, not adds. commitAllowingStateLoss lets callbacks that arrive after the state was
     * saved switch fragments without the exception a plain commit would throw.
     */
    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. On the menu screen it sends the user to the home
        // screen instead of finishing; on any other screen it returns to the menu.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (mMenuFragment.isVisible() && mMenuFragment != null) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
        } else {
            showMenuFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_actionbar, menu);

        // The hotlist item uses a custom action view, which takes its own clicks, so the listener
        // goes on rootView.
        MenuItem alertMenuItem = menu.findItem(R.id.menu_hotlist);
        RelativeLayout rootView = (RelativeLayout) alertMenuItem.getActionView();
        mAddToCartBadgeTextView = (TextView) rootView.findViewById(R.id.hotlist_hot);
        // The badge now exists, so it can show the cached count.
        updateHotCount(PublicData.MY_CART_SIZE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PublicData.USER != null) {
                    Intent intent = MyCartActivity.newIntent(getApplicationContext());
                    startActivity(intent);
                } else {
                    PublicData.ReusableMethods.showDialogForLogin(MainActivity.this, getString(R.string.you_need_to_login), getString(R.string.login_message));
                    updateHotCount(PublicData.MY_CART_SIZE);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the hotlist item when it arrives as a normal options selection, opening the cart
        // screen.
        if (item.getItemId() == R.id.menu_hotlist) {
            Intent i = MyCartActivity.newIntent(getApplicationContext());
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true at the end keeps the tapped item marked as selected. Offers, support and
        // privacy are made non-checkable so that tapping them does not move the selection. The
        // drawer closes for every item.
        int id = item.getItemId();

        if (id == R.id.nav_menu) {
            if (mMenuFragment == null) {
                mMenuFragment = new MenuFragment();
            } else {
                addFragment(mMenuFragment, getString(R.string.menu));
                setTitle(R.string.menu);
            }
        } else if (id == R.id.nav_orders) {
            if (mMyOrdersFragment == null) {
                mMyOrdersFragment = new MyOrdersFragment();
            } else {
                // Orders need a logged-in user; without one the login dialog appears and the
                // current fragment stays.
                if (PublicData.USER != null) {
                    addFragment(mMyOrdersFragment, getString(R.string.my_orders));
                    setTitle(R.string.my_orders);
                } else {
                    PublicData.ReusableMethods.showDialogForLogin(this, getString(R.string.you_need_to_login), getString(R.string.login_message));
                }
            }
        } else if (id == R.id.nav_offers) {
            Toast.makeText(getApplicationContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
            item.setCheckable(false);
        } else if (id == R.id.nav_support) {
            Toast.makeText(getApplicationContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
            item.setCheckable(false);
        } else if (id == R.id.nav_privacy_policy) {
            showPrivacyPolicy();
            item.setCheckable(false);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. Zero hides the badge with
     * INVISIBLE, which keeps its layout space. Any other value is shown with English digits, for
     * example 3 becomes "3".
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
                    mAddToCartBadgeTextView.setText(String.format(Locale.ENGLISH, "%d", new_hot_number));
                }
            }
        });
    }

    @Override
    public void onLogoutResponse(Logout logout) {
        // On successful logout the header texts are reset, the stored session is cleared, the
        // orders entry is hidden and the menu comes back, since orders need a user.
        mLoginTextView.setText(R.string.login);
        mProfileNavigationViewTextView.setText(R.string.profile);
        PublicData.ReusableMethods.logOut(getApplicationContext());
        organizeMenu();
        showMenuFragment();
    }

    @Override
    public void onLogoutFailed(boolean sessionDestroyed) {
        // Only a destroyed session is acted on; other logout failures leave the screen unchanged.
        if (sessionDestroyed) {
            PublicData.ReusableMethods.sessionDestroyed(this);
        }
    }

    private void loginOrLogout() {
        if (PublicData.USER != null) {
            // Passing this as the callback routes the logout result to onLogoutResponse or
            // onLogoutFailed.
            PublicData.ReusableMethods.showDialogForLogout(this, getString(R.string.logout), getString(R.string.logout_message), this);
        } else {
            PublicData.ReusableMethods.showDialogForLogin(this, getString(R.string.you_need_to_login), getString(R.string.login_message));
        }
        // Refreshes the badge from the cached count whichever dialog was shown.
        updateHotCount(PublicData.MY_CART_SIZE);
    }

    private void organizeMenu() {

        if (PublicData.USER == null) {
            mNavigationView.getMenu().findItem(R.id.nav_orders).setVisible(false);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_orders).setVisible(true);
        }

    }

    private void checkUserSession() {
        // Called before PublicData.USER is read below, so the branch sees whatever value this call
        // leaves there.
        PublicData.ReusableMethods.loadOrSaveSharedPreferences(this.getApplicationContext(), null, false);
        Log.i(TAG, PublicData.USER + " user object");

        if (PublicData.USER != null) {

            mLoginTextView.setText(R.string.logout);
            if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
                // Both endpoints are format strings filled with the user's access token; the cart
                // and profile tasks report back to this activity.
                String cartUrl = String.format(PublicData.EndPoints.MY_CART, PublicData.USER.getAccessToken());
                new MyCartAsyncTask(this).execute(cartUrl);

                String profileUrl = String.format(PublicData.EndPoints.MY_PROFILE, PublicData.USER.getAccessToken());
                new UserProfileAsyncTask(this).execute(profileUrl);
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no user, the header falls back to the login prompt and the generic profile
            // label.
            mLoginTextView.setText(R.string.login);
            mProfileNavigationViewTextView.setText(R.string.profile);
        }
    }

    @Override
    public void onMyCartResponse(List<MyCart> myCart) {
        // The badge shows the number of cart entries; a list of 2 entries shows "2", and an empty
        // list hides it.
        PublicData.MY_CART_SIZE = myCart.size();
        updateHotCount(PublicData.MY_CART_SIZE);
    }

    @Override
    public void onEmptyCartResponse(boolean sessionDestroyed) {
        // An empty cart sets the count to 0, which hides the badge. If the session was destroyed,
        // the menu screen is also shown again.
        PublicData.MY_CART_SIZE = 0;
        updateHotCount(PublicData.MY_CART_SIZE);
        if (sessionDestroyed) {
            PublicData.ReusableMethods.sessionDestroyed(this);
            showMenuFragment();
        }
    }

    @Override
    public void onUserProfileResponse(UserProfile userProfile) {
        // Keeps the profile in PublicData.USER_DETAILS; the header shows first and last name
        // separated by one space.
        PublicData.USER_DETAILS = userProfile;
        Log.i(TAG, userProfile.toString());
        mProfileNavigationViewTextView.setText(String.format("%s %s", userProfile.getFirstName(), userProfile.getLastName()));
    }

    @Override
    public void onUserProfileFailed(boolean sessionDestroyed) {
        if (sessionDestroyed) {
            PublicData.ReusableMethods.sessionDestroyed(this);
        }
    }

    /**
     * Shared by back navigation, logout and session loss. It puts the menu back in the container,
     * sets the title and checks the menu entry in the drawer.
     */
    private void showMenuFragment() {
        if (mMenuFragment == null) {
            mMenuFragment = new MenuFragment();
        } else {
            addFragment(mMenuFragment, getString(R.string.menu));
            setTitle(R.string.menu);
            mNavigationView.setCheckedItem(R.id.nav_menu);
        }
    }

    private void showPrivacyPolicy() {
        // Opens the policy page in whatever app handles web links.
        Uri webPage = Uri.parse("https://food-app.example/privacy-policy.php");
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        startActivity(intent);
    }

    private void showRestaurantInfo() {
        if (PublicData.ReusableMethods.isNetworkAvailable(getApplicationContext())) {
            // The restaurant id is a fixed constant, so every launch asks for the same restaurant.
            String restaurantUrl = String.format(PublicData.EndPoints.RESTAURANT_DETAILS, PublicData.DOYDOY_RESTAURANT_ID);
            new RestaurantAsyncTask(this).execute(restaurantUrl);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRestaurantCallback(Restaurant restaurant, boolean restaurantAvailable) {
        // When the restaurant is reported unavailable, PublicData.RESTAURANT keeps its previous
        // value.
        if (restaurantAvailable) {
            PublicData.RESTAURANT = restaurant;
        }
    }

}

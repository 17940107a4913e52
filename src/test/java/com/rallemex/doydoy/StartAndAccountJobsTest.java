package com.rallemex.doydoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rallemex.doydoy.activities.MainActivity;
import com.rallemex.doydoy.publicdata.PublicData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndAccountJobsTest extends JobTestBase {

    private static final String[] MENUS = {"Pizza", "Pasta", "Vegetarische Gerichte", "Bier & Wein", "Desserts"};
    private static final int[] ICONS = {R.drawable.pizza, R.drawable.pasta, R.drawable.diet, R.drawable.beer, R.drawable.dessert};

    private MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.content_main_recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == MENUS.length && PublicData.RESTAURANT != null);
        return activity;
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
            assertEquals(ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("DoyDoy Pizzeria", PublicData.RESTAURANT.getRestaurantName());
    }

    @Test
    public void startOfflineShowsTheNoInternetToast() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = activity.findViewById(R.id.content_main_recycler_view);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertNull(PublicData.RESTAURANT);
    }
}

package com.rallemex.doydoy;

import android.support.v7.widget.RecyclerView;

import com.rallemex.doydoy.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command. Opens MainActivity under Robolectric against the API
 * stand-in (its own, or the one at -Dapi.url=), waits for the menu and prints the first screen.
 */
public class AppLauncher extends JobTestBase {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.content_main_recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);

        StringBuilder screen = new StringBuilder("\n" + activity.getTitle() + "\n");
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            screen.append("  ").append(text(row(grid, i), R.id.menu_title_text_view)).append('\n');
        }
        System.out.println(screen);
    }
}

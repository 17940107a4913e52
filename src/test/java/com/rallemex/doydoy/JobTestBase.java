package com.rallemex.doydoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallemex.doydoy.api.ApiService;
import com.rallemex.doydoy.api.LoginResponse;
import com.rallemex.doydoy.model.Login;
import com.rallemex.doydoy.publicdata.PublicData;
import com.rallemex.stubs.ApiStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the API stand-in, which starts once per JVM unless
 * -Dapi.url names a running one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    private static int sUserCount;

    @BeforeClass
    public static void startStandIn() throws Exception {
        if (System.getProperty("api.url") == null) {
            System.setProperty("api.url", ApiStandIn.start(0, Paths.get("stubs/seed.tsv")).url());
        }
    }

    @Before
    public void resetSharedState() {
        PublicData.USER = null;
        PublicData.USER_DETAILS = null;
        PublicData.RESTAURANT = null;
        PublicData.MY_CART = new ArrayList<>();
        PublicData.MY_CART_SIZE = 0;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, with the clock moving, until the condition holds or 10 s have passed.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Starts the activity that the app started last, as the system would.
     */
    protected static <T extends Activity> T next(Class<T> activityClass) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Asks the stand-in directly, through the app's own client.
     */
    protected static String api(String format, Object... args) throws Exception {
        return ApiService.get(String.format(format, args));
    }

    protected static String register(String username) throws Exception {
        return api(PublicData.EndPoints.REGISTER_ACCOUNT, username, "Ann", "Lee", "Bern", "Switzerland",
                "Main Street 1", "Floor 2", "3000", "0791234567", username + "@example.ch",
                username + "@example.ch", "secret1", "secret1");
    }

    /**
     * Registers a new user on the stand-in and keeps its login as the app's session.
     */
    protected static Login loggedInUser() throws Exception {
        String username = "user" + (++sUserCount) + "x" + System.nanoTime();
        register(username);
        Login login = new LoginResponse(api(PublicData.EndPoints.LOGIN, username, "secret1")).getLogin();
        PublicData.ReusableMethods.loadOrSaveSharedPreferences(app(), login, true);
        return login;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Taps the cart badge in the action bar.
     */
    protected static void clickCart(Activity activity) {
        waitFor(() -> activity.findViewById(R.id.hotlist_hot) != null);
        ((View) activity.findViewById(R.id.hotlist_hot).getParent()).performClick();
    }

    /**
     * Taps a button of the dialog shown last.
     */
    protected static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        waitFor(() -> true);
    }

    /**
     * The row view at the position, after the list has been laid out.
     */
    protected static View row(RecyclerView recyclerView, int position) {
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}

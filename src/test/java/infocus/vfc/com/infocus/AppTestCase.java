package infocus.vfc.com.infocus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import infocus.vfc.com.infocus.asynctask.GetResponseFromWeb;
import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.fragment.*;
import infocus.vfc.com.infocus.util.Util;
import infocus.vfc.com.infocus.view.CustomProgressBar;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webservice.ReplacementServer;

/**
 * Starts the web-service replacement for each test and points the app at it. The app's shared
 * instances are static, so they would keep the previous test's activity: they are cleared here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseHelper.class, AlertDialogFragment.class, DashboardFragment.class,
                HomeFragment.class, AttendanceFragment.class, DailySalesCaptureFragment.class, StoreStockCaptureFragment.class,
                StoreStockReportFragment.class, NoticeBoardFragment.class, TargetVsAchievementFragment.class,
                CompetitionSalesTrackingFragment.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = ReplacementServer.start(0);
        System.setProperty("base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("base.url");
    }

    /** Runs the main looper until the condition holds after an idle; requests run on real threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until every request has answered and its callback has run: each shows a progress bar until then. */
    protected static void waitForRequests() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof CustomProgressBar && dialog.isShowing()));
    }

    /** The latest message dialog still showing, or null. */
    private static Dialog messageDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(android.R.id.message) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = messageDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps OK on the message dialog. */
    protected static void closeDialog() {
        ((AlertDialog) messageDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HomeActivity for a stored user, its dashboard loaded and its Home button tapped. */
    protected static HomeActivity openHome(String user, String password) throws InterruptedException {
        login(user, password);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForRequests();
        activity.findViewById(R.id.editText_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The home screen of a user with an outlet, after a sync. */
    protected static HomeActivity syncedHome(String user, String password) throws InterruptedException {
        HomeActivity activity = openHome(user, password);
        tap(activity, R.id.linearLayout_sync);
        closeDialog();
        return activity;
    }

    /** Taps a tile of the home screen and lets its screen load. */
    protected static void tap(HomeActivity activity, int tile) throws InterruptedException {
        activity.findViewById(tile).performClick();
        waitForRequests();
    }

    protected static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Posts to the replacement as another device would, through the app's own request class. */
    protected JSONObject post(String method, String body) throws JSONException {
        return new JSONObject(new GetResponseFromWeb(server.baseUrl() + method).getResponseString(body));
    }

    /** Adds an IMEI of Spark 5, Black, to the stock of outlet 1. */
    protected void addStock(String imei) throws JSONException {
        post("SubmitStoreStockCapture", "{\"objEntity_StoreStockCapture\":{\"LoginId\":\"ravi\",\"OutletId\":\"1\",\"ProductCategory\":\"1\","
                + "\"ProductSubCategory\":\"11\",\"ModelID\":\"101\",\"ModelColorID\":\"1001\",\"IMEINO1\":\"" + imei + "\"}}");
    }

    protected static void login(String user, String password) {
        Util.saveStringPreferences(RuntimeEnvironment.getApplication(), "PREF_USER_NAME", user);
        Util.saveStringPreferences(RuntimeEnvironment.getApplication(), "PREF_USER_PASSWORD", password);
    }
}

package infocus.vfc.com.infocus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.fragment.*;
import infocus.vfc.com.infocus.util.Util;
import infocus.vfc.com.infocus.view.CustomProgressBar;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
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

    /** Runs the main looper until the condition holds; requests run on real threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until every request has answered and its callback has run: each shows a progress bar until then. */
    protected static void waitForRequests() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof CustomProgressBar && dialog.isShowing()));
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    protected static void login(String user, String password) {
        Util.saveStringPreferences(RuntimeEnvironment.getApplication(), "PREF_USER_NAME", user);
        Util.saveStringPreferences(RuntimeEnvironment.getApplication(), "PREF_USER_PASSWORD", password);
    }
}

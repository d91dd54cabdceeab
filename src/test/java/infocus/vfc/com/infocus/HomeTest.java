/*
 * Robolectric tests that drive HomeActivity through its dashboard, the tile menu, sync, screen
 * recreation, password change and push-token registration, and check views, stored preferences and
 * the calls recorded by the test server of AppTestCase. Most tests log in as "ravi", whose fixture
 * data maps an outlet. Because the activity loads its data asynchronously, they wait for
 * outstanding requests or idle the main looper before asserting. syncedHomeController chains the
 * steps a tile needs before it will open: the dashboard, the home button, then a sync whose result
 * dialog is dismissed. Tests that alter server.data do so before the activity starts.
 */
package infocus.vfc.com.infocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.fragment.DashboardFragment;
import infocus.vfc.com.infocus.fragment.HomeFragment;
import infocus.vfc.com.infocus.fragment.NoticeBoardFragment;
import infocus.vfc.com.infocus.service.MyInstanceIDListenerService;
import infocus.vfc.com.infocus.service.RegistrationIntentService;
import infocus.vfc.com.infocus.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

    /**
     * Every tile except sync, in the order the recreation and context tests open them; each must
     * open a screen that back() leaves again, so a tile added here must be openable once synced.
     */
    private static final int[] TILES = {R.id.linearLayout_attendance, R.id.linearLayout_daily_sales_capture,
            R.id.linearLayout_store_stock_capture, R.id.linearLayout_store_stock_report, R.id.linearLayout_competition_sales_tracking,
            R.id.linearLayout_target_vs_achievement, R.id.linearLayout_notice_board};

    /** The dashboard of a user with an outlet, then the tiles after a sync. */
    private static ActivityController<HomeActivity> syncedHomeController() throws InterruptedException {
        // Returns the controller rather than the activity so callers can recreate() or destroy it;
        // the sync comes last because tiles answer "Please Sync." until one succeeds.
        login("ravi", "ravi123");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Settles the dashboard's startup requests before the screen is left.
        waitForRequests();
        controller.get().findViewById(R.id.editText_home).performClick();
        // The click only posts the fragment switch; idling the main looper applies it, so the sync
        // tile exists when tap looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(controller.get(), R.id.linearLayout_sync);
        // Dismisses the sync result dialog so later taps reach the activity.
        closeDialog();
        return controller;
    }

    /**
     * onBackPressed leaves the fragment pop pending on the main looper; idling applies it so
     * shown() sees the previous screen.
     */
    private static void back(HomeActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each row is a TableRow of TextViews, and row 0 is a header; for the "ravi" fixture,
     * cell(table, 1, 0) gives "Spark 5" and cell(table, 1, 1) gives "10".
     */
    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /**
     * The dashboard's content comes from the "ravi" fixture, and the outlet id "1" it saves is
     * what tiles later require. The action bar's home item returns to a dashboard that loads
     * again, hence the wait.
     */
    @Test
    public void dashboardShowsTheUserOutletAttendanceAndTargetsAndItsHomeButtonOpensTheTiles() throws Exception {
        login("ravi", "ravi123");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForRequests();

        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.textView_name)).getText().toString());
        assertEquals("Central Mall Store", ((TextView) activity.findViewById(R.id.textView_mapped_outlet)).getText().toString());
        LinearLayout columns = activity.findViewById(R.id.linearLayout_attendance);
        // One column per abbreviation in the description below: PI, PO, L and WO.
        assertEquals(4, columns.getChildCount());
        assertEquals("PI", ((TextView) columns.getChildAt(0).findViewById(R.id.textView_attendance_menu)).getText().toString());
        assertEquals("0", ((TextView) columns.getChildAt(0).findViewById(R.id.textView_attendance)).getText().toString());
        assertEquals("Abbreviations Description : PI: Punch In, PO: Punch Out, L: Leave, WO: Weekly Off",
                ((TextView) activity.findViewById(R.id.textView_abbreviations_description)).getText().toString());
        TableLayout table = activity.findViewById(R.id.tableLayout);
        // The header row plus two target rows.
        assertEquals(3, table.getChildCount());
        assertEquals("Spark 5", cell(table, 1, 0));
        assertEquals("10", cell(table, 1, 1));
        assertEquals("1", Util.getStringPreferences(activity, "PREF_OUTLET_ID", ""));

        activity.findViewById(R.id.editText_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitForRequests();
        assertTrue(shown(activity) instanceof DashboardFragment);
    }

    /**
     * With no outlet stored, even sync is refused before any request, so the server never records
     * SyncCommon.
     */
    @Test
    public void tilesAreRefusedWithoutAnOutlet() throws Exception {
        HomeActivity activity = openHome("vijay", "vijay123");
        assertEquals("", Util.getStringPreferences(activity, "PREF_OUTLET_ID", ""));
        tap(activity, R.id.linearLayout_sync);
        assertEquals(activity.getString(R.string.outlet_not_mapped), dialogMessage());
        assertFalse(server.calls.contains("SyncCommon"));
    }

    /**
     * A tile tapped before any sync is refused and the screen stays on HomeFragment. Syncing twice
     * checks that the lookups are replaced rather than appended, so the counts match a single
     * sync.
     */
    @Test
    public void tilesWaitForASyncWhichRefillsTheLookups() throws Exception {
        HomeActivity activity = openHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_notice_board);
        assertEquals("Please Sync.", dialogMessage());
        assertTrue(shown(activity) instanceof HomeFragment);
        closeDialog();

        DatabaseHelper databaseHelper = DatabaseHelper.getDBInstance(activity);
        tap(activity, R.id.linearLayout_sync);
        closeDialog();
        tap(activity, R.id.linearLayout_sync);
        assertEquals(activity.getString(R.string.sync_successfully), dialogMessage());
        assertEquals(4, databaseHelper.getAllAttendance().size());
        assertEquals(3, databaseHelper.getAllCompetitionCompany().size());
        // the "none" row and the two categories, once though synced twice
        assertEquals(3, databaseHelper.getAllProductCategory().size());

        closeDialog();
        tap(activity, R.id.linearLayout_notice_board);
        assertTrue(shown(activity) instanceof NoticeBoardFragment);
    }

    /**
     * Without ColorName the second color entry cannot be saved. The whole sync must then report
     * failure and leave PREF_IS_SYNCED false, so tiles keep asking for a sync.
     */
    @Test
    public void aSyncWithASectionThatCannotBeSavedIsNotTakenAsDone() throws Exception {
        server.data.getJSONArray("resultModelColor").getJSONObject(1).remove("ColorName");
        HomeActivity activity = openHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_sync);
        assertEquals(activity.getString(R.string.sync_failed), dialogMessage());
        assertFalse(Util.getBoolPreferences(activity, "PREF_IS_SYNCED"));
        closeDialog();
        tap(activity, R.id.linearLayout_attendance);
        assertEquals("Please Sync.", dialogMessage());
    }

    /**
     * For each tile, the class of the screen shown before recreate() must match the one shown
     * after. back() returns to the tile menu before the next tile. One more back after the loop
     * reaches the dashboard, which must also survive recreation; the waits cover the reloads each
     * recreation starts.
     */
    @Test
    public void everyScreenIsRestoredAfterARotation() throws Exception {
        ActivityController<HomeActivity> controller = syncedHomeController();
        for (int tile : TILES) {
            tap(controller.get(), tile);
            Class<?> screen = shown(controller.get()).getClass();
            controller.recreate();
            waitForRequests();
            assertEquals(screen, shown(controller.get()).getClass());
            back(controller.get());
        }
        back(controller.get());
        assertTrue(shown(controller.get()) instanceof DashboardFragment);
        controller.recreate();
        waitForRequests();
        assertTrue(shown(controller.get()) instanceof DashboardFragment);
    }

    /**
     * Screens used by a destroyed activity must not be reused by the next one. assertSame requires
     * each screen's view to have the new activity itself as its context, on the dashboard, the
     * tile menu and every tile.
     */
    @Test
    public void aNewHomeActivityGetsScreensOfItsOwn() throws Exception {
        ActivityController<HomeActivity> first = syncedHomeController();
        for (int tile : TILES) {
            tap(first.get(), tile);
            back(first.get());
        }
        first.pause().stop().destroy();

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForRequests();
        assertSame(activity, shown(activity).getView().getContext());
        activity.findViewById(R.id.editText_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, shown(activity).getView().getContext());
        for (int tile : TILES) {
            tap(activity, tile);
            assertSame(activity, shown(activity).getView().getContext());
            back(activity);
        }
    }

    /**
     * The dialog checks empty fields, then a mismatch, locally before asking the server. A wrong
     * old password keeps the dialog open. A success clears both stored credentials, starts
     * MainActivity and finishes this activity.
     */
    @Test
    public void changePasswordFromTheMenuClearsTheStoredCredentialsAndOpensLogin() throws Exception {
        HomeActivity activity = openHome("ravi", "ravi123");
        shadowOf(activity).clickMenuItem(R.id.action_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.editText_submit).performClick();
        assertEquals("Please fill all fields.", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.editText_password)).setText("wrong");
        ((EditText) dialog.findViewById(R.id.editText_new_password)).setText("fresh1");
        ((EditText) dialog.findViewById(R.id.editText_confirm_password)).setText("fresh2");
        dialog.findViewById(R.id.editText_submit).performClick();
        assertEquals("Passwords do not match.", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.editText_confirm_password)).setText("fresh1");
        dialog.findViewById(R.id.editText_submit).performClick();
        waitForRequests();
        assertEquals("Old password is not correct.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editText_password)).setText("ravi123");
        dialog.findViewById(R.id.editText_submit).performClick();
        waitForRequests();
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("", Util.getStringPreferences(activity, "PREF_USER_NAME", ""));
        assertEquals("", Util.getStringPreferences(activity, "PREF_USER_PASSWORD", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushTokenIsSavedSentOnceAndRegisteredAgainOnRefresh() throws Exception {
        login("ravi", "ravi123");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForRequests();
        Intent registration = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        waitUntil(() -> !Util.getStringPreferences(activity, "PREF_GCM_REGISTRATION_ID", "").isEmpty());
        String token = Util.getStringPreferences(activity, "PREF_GCM_REGISTRATION_ID", "");

        // Opening the tile menu sends the token, and the sent flag is set. After a back and a
        // second visit, the server has still seen exactly one SubmitGCMRegistrationUpdate.
        activity.findViewById(R.id.editText_home).performClick();
        waitForRequests();
        assertEquals(token, server.gcmRegistrations.get("ravi"));
        assertTrue(Util.getBoolPreferences(activity, "PREF_IS_GCM_SENT_ON_SERVER"));
        activity.onBackPressed();
        waitForRequests();
        activity.findViewById(R.id.editText_home).performClick();
        waitForRequests();
        assertEquals(1, server.calls.stream().filter("SubmitGCMRegistrationUpdate"::equals).count());

        // A token refresh must clear the sent flag and start the registration service again, so
        // the new token is sent on the next visit.
        Robolectric.buildService(MyInstanceIDListenerService.class,
                new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        assertFalse(Util.getBoolPreferences(activity, "PREF_IS_GCM_SENT_ON_SERVER"));
        Intent again = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(again);
        assertEquals(RegistrationIntentService.class.getName(), again.getComponent().getClassName());
    }
}

/*
 * Robolectric tests of MainActivity: a splash view that gives way to the login form after a delay,
 * a form that validates locally before contacting the test server, and a successful login that
 * stores the credentials and starts HomeActivity. They also cover the first-login password change
 * dialog, the forgotten-password dialog, automatic login from stored credentials, and login with
 * no network or no server answer. startPastSplash and submitLogin wrap the looper advance and the
 * request wait that most tests need.
 */
package infocus.vfc.com.infocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import infocus.vfc.com.infocus.util.Util;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    /**
     * Advances the main looper's clock three seconds so the delayed switch from splash to form has
     * run; the first test shows the form is hidden until then.
     */
    private MainActivity startPastSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * The answer arrives asynchronously, so toasts and started activities are only checked after
     * waitForRequests.
     */
    private void submitLogin(MainActivity activity, String user, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.editText_username)).setText(user);
        ((EditText) activity.findViewById(R.id.editText_password)).setText(password);
        activity.findViewById(R.id.editText_submit).performClick();
        waitForRequests();
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Before the looper advances, only the splash shows. Validation checks the user name first,
     * then the password, and neither refusal starts an activity.
     */
    @Test
    public void splashGivesWayToTheLoginFormWhichRefusesAnEmptyUserName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_login).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.view_splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_login).getVisibility());

        activity.findViewById(R.id.editText_submit).performClick();
        assertEquals("Please enter User Name", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.editText_username)).setText("ravi");
        activity.findViewById(R.id.editText_submit).performClick();
        assertEquals("Please enter Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * On success the typed user name and password are stored exactly as entered.
     */
    @Test
    public void returningUserReachesHomeAndIsRemembered() throws Exception {
        MainActivity activity = startPastSplash();
        submitLogin(activity, "ravi", "ravi123");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ravi", Util.getStringPreferences(activity, "PREF_USER_NAME", ""));
        assertEquals("ravi123", Util.getStringPreferences(activity, "PREF_USER_PASSWORD", ""));
    }

    /**
     * The server's own error text is shown as the toast. The form stays visible and nothing is
     * stored.
     */
    @Test
    public void wrongPasswordShowsTheServersErrorAndKeepsTheForm() throws Exception {
        MainActivity activity = startPastSplash();
        submitLogin(activity, "ravi", "nope");

        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_login).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", Util.getStringPreferences(activity, "PREF_USER_NAME", ""));
    }

    /**
     * For "asha" the fixture treats "welcome" as a first login, so a change-password dialog opens
     * instead of HomeActivity. A mismatch is refused locally. After a success the dialog closes,
     * and the old password is then refused while the new one reaches home, so the server keeps the
     * change.
     */
    @Test
    public void firstLoginChangesThePasswordAndTheNextLoginReachesHome() throws Exception {
        MainActivity activity = startPastSplash();
        submitLogin(activity, "asha", "welcome");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.editText_new_password));

        fill(dialog, R.id.editText_password, "welcome");
        fill(dialog, R.id.editText_new_password, "secret1");
        fill(dialog, R.id.editText_confirm_password, "secret2");
        dialog.findViewById(R.id.editText_submit).performClick();
        assertEquals("Passwords do not match.", ShadowToast.getTextOfLatestToast());

        fill(dialog, R.id.editText_confirm_password, "secret1");
        dialog.findViewById(R.id.editText_submit).performClick();
        waitForRequests();
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(false, dialog.isShowing());

        submitLogin(activity, "asha", "welcome");
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        submitLogin(activity, "asha", "secret1");
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Local checks run in order: user name, empty email, then a malformed email such as
     * "ravi@example". Only a well-formed email reaches the server, which refuses a pair that does
     * not match. A fresh dialog with the user's own email gets the confirmation toast.
     */
    @Test
    public void forgotPasswordChecksTheFieldsAndTheUsersEmail() throws Exception {
        MainActivity activity = startPastSplash();
        activity.findViewById(R.id.textView_forgot_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText user = dialog.findViewById(R.id.editText_user);
        EditText email = dialog.findViewById(R.id.editText_email);

        dialog.findViewById(R.id.editText_submit).performClick();
        assertNotNull(user.getError());
        fill(dialog, R.id.editText_user, "ravi");
        dialog.findViewById(R.id.editText_submit).performClick();
        assertEquals("Please enter email id.", email.getError().toString());
        fill(dialog, R.id.editText_email, "ravi@example");
        dialog.findViewById(R.id.editText_submit).performClick();
        assertEquals("Please enter correct email id.", email.getError().toString());

        fill(dialog, R.id.editText_email, "someone@example.com");
        dialog.findViewById(R.id.editText_submit).performClick();
        waitForRequests();
        assertEquals("User name and email id do not match.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.textView_forgot_pass).performClick();
        dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.editText_user, "ravi");
        fill(dialog, R.id.editText_email, "ravi@example.com");
        dialog.findViewById(R.id.editText_submit).performClick();
        waitForRequests();
        assertEquals("Your password has been sent to ravi@example.com.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With credentials already stored by login, the activity logs in by itself once the splash
     * ends, with no form input.
     */
    @Test
    public void storedCredentialsLogInByThemselvesAfterTheSplash() throws Exception {
        login("ravi", "ravi123");
        MainActivity activity = startPastSplash();
        waitForRequests();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * When stored credentials get no answer, the splash must still be replaced by the form so the
     * user can log in by hand.
     */
    @Test
    public void storedCredentialsThatGetNoAnswerLeaveTheSplashForTheLoginForm() throws Exception {
        login("ravi", "ravi123");
        server.stop();
        MainActivity activity = startPastSplash();
        waitForRequests();
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.view_splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_login).getVisibility());
    }

    /**
     * With no active network, login is refused before any request, so server.calls stays empty.
     * Then, with a connected network but a stopped server, the same toast must appear and no
     * activity start.
     */
    @Test
    public void withoutAConnectionOrAnAnswerLoginSaysToCheckTheInternet() throws Exception {
        MainActivity activity = startPastSplash();
        ConnectivityManager connectivityManager = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        submitLogin(activity, "ravi", "ravi123");
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());

        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.stop();
        // Clears the first toast so the next assertion can only pass on a new one.
        ShadowToast.reset();
        submitLogin(activity, "ravi", "ravi123");
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Drives the capture screens of HomeActivity end to end against the ReplacementServer that
 * AppTestCase starts: attendance with a selfie and a location fix, the camera permission and
 * camera choice, daily sales and store stock forms, and the stock report. device() runs before
 * each test, after the base class setup, and gives the device a back camera at index 0, a front
 * camera at 1, the camera and fine-location permissions and an enabled network provider; tests
 * that need another device change this before opening home. The private helpers select, submit,
 * scan and fix each idle the main looper or wait for requests, so assertions read the state after
 * the app has reacted.
 */
package infocus.vfc.com.infocus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import infocus.vfc.com.infocus.fragment.AttendanceFragment;
import infocus.vfc.com.infocus.util.CameraActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

public class CaptureTest extends AppTestCase {

    /** A camera whose takePicture hands back a JPEG. */
    @Implements(Camera.class)
    public static class ShadowPictureCamera extends ShadowCamera {
        /**
         * The fixed bytes every simulated capture returns; the camera-screen test compares the
         * result extra with them byte for byte.
         */
        static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        /**
         * Robolectric injects the Camera this shadow belongs to, so the callback receives the same
         * object CameraActivity opened.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is called, and synchronously, so a click on the capture button
         * has finished the activity by the time performClick returns.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(JPEG, camera);
        }
    }

    private LocationManager locationManager;

    @Before
    public void device() {
        // Index 0 is a back camera, so finding the front one needs the search to go past the first
        // index.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Granted up front, so the attendance tests reach the camera and location without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
        // carries current times on both clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Idling delivers the simulated fix to registered listeners before the caller submits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // setSelection reports the choice through a posted callback; advancing the clock by 100 ms
        // lets that callback, and anything it posts, run before the next selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void submit(HomeActivity activity) throws InterruptedException {
        activity.findViewById(R.id.editText_submit).performClick();
        // Returns only once every progress dialog has closed, so the answer's dialog or field
        // errors are in place for the next assertion.
        waitForRequests();
    }

    /** Picks the first real entry of each lookup spinner: Mobile, Smartphone, Spark 5, Black. */
    private static void pickSpark5Black(HomeActivity activity) throws InterruptedException {
        // Position 0 of each spinner is left out; position 1 is its first real entry.
        select(activity.findViewById(R.id.spinner_product_category), 1);
        select(activity.findViewById(R.id.spinner_product_sub_category), 1);
        select(activity.findViewById(R.id.spinner_model_name), 1);
        select(activity.findViewById(R.id.spinner_model_color), 1);
        // The colour selection can start a request, such as the IMEI list that the daily-sales
        // test counts straight after.
        waitForRequests();
    }

    /** Taps the scan icon of an IMEI field and answers as the barcode-scanner app would. */
    private static void scan(HomeActivity activity, int field, String result) {
        EditText editText = activity.findViewById(field);
        // Only an up event is sent, with x at the field's right edge where the scan icon sits, and
        // y and meta state at 0.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, editText.getRight(), 0, 0);
        editText.dispatchTouchEvent(up);
        // The tap must have started an activity for result; if it had not, this would be null and
        // the next line would throw.
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());
        // Delivered through receiveResult so the fragment's result handling runs with the scanned
        // text under SCAN_RESULT.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
    }

    @Test
    public void punchInNeedsASelfieAndAFixInsideTheOutletsRange() throws Exception {
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_attendance);
        RadioGroup types = activity.findViewById(R.id.radioGroup_attendance);
        // Four attendance types are offered and Punch In starts checked.
        assertEquals(4, types.getChildCount());
        assertEquals("Punch In", ((RadioButton) types.findViewById(types.getCheckedRadioButtonId())).getText().toString());

        // Without a selfie the form stops at the image prompt before any location check.
        submit(activity);
        assertEquals(activity.getString(R.string.please_take_image), dialogMessage());
        closeDialog();

        activity.findViewById(R.id.editText_please_take_image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        ByteArrayOutputStream selfie = new ByteArrayOutputStream();
        // A real 20x20 JPEG, so the app can decode it and show it in the preview.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, selfie);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("BitmapImage", selfie.toByteArray()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_image).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());

        fix(28.6239, 77.2090);
        submit(activity);
        assertEquals("You can not submit your attendance because your location is not matched with outlet location", dialogMessage());
        // The out-of-range fix is refused on the device; the server never received
        // SubmitAttendance.
        assertFalse(server.calls.contains("SubmitAttendance"));
        closeDialog();

        // A second fix close enough to the outlet passes, and the submission goes through.
        fix(28.6143, 77.2093);
        submit(activity);
        assertEquals("Punch In submitted successfully.", dialogMessage());
        JSONObject sent = server.lastRequests.get("SubmitAttendance").getJSONObject("objEntity_Attendance");
        // Punch In goes out as attendance value 1, with the synced outlet's id and a non-empty
        // image field.
        assertEquals(1, sent.getInt("Attendance"));
        assertEquals("1", sent.getString("OutletId"));
        assertFalse(sent.getString("Image").isEmpty());
    }

    @Test
    public void grantingTheCameraPermissionOpensTheCamera() throws Exception {
        // Denied before home opens, so the first tap on the image field asks for permission
        // instead of opening the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_attendance);
        activity.findViewById(R.id.editText_please_take_image).performClick();
        // Robolectric records a permission request as a started activity with this action, and
        // reading it here consumes it so the camera launch can be read next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // No system dialog answers in a test, so the grant is fed to the activity by hand, after
        // granting it on the application so a later permission check passes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withoutAFrontCameraOrItsPermissionTheFormStillAnswers() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Replaces device()'s two cameras with a single back camera, so no front camera exists.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_attendance);
        activity.findViewById(R.id.editText_please_take_image).performClick();
        assertEquals("No selfi camera found on device.", dialogMessage());
        closeDialog();
        // After the missing-camera message the form still requires an image and still answers on
        // submit.
        submit(activity);
        assertEquals(activity.getString(R.string.please_take_image), dialogMessage());
        closeDialog();

        // refused for good: not asked again, and the form still answers
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.editText_please_take_image).performClick();
        // Discards the recorded permission request so the later check sees only what follows the
        // denial.
        shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial nothing is started: neither the camera nor a second request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("The app was not allowed to access camera. Hence, it cannot function properly. Please consider granting it this permission", dialogMessage());
        closeDialog();
        submit(activity);
        assertEquals(activity.getString(R.string.please_take_image), dialogMessage());
    }

    @Test
    public void aDeviceWithMoreThanTwoCamerasOpensTheCamera() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A third camera at index 2 leaves the front camera at 1; the tap must still find it and
        // open CameraActivity.
        ShadowCamera.addCameraInfo(2, back);
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_attendance);
        activity.findViewById(R.id.editText_please_take_image).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void locationUpdatesStopWhileTheAttendanceScreenIsAway() throws Exception {
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_attendance);
        // While the attendance screen shows, a location listener is registered; going back removes
        // it, and returning registers one again.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        tap(activity, R.id.linearLayout_attendance);
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void leaveNeedsNoSelfieButTheLocationProviderMustBeOn() throws Exception {
        // With the network provider disabled, the app has no way to get a fix and must say so
        // instead of submitting.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_attendance);
        ((RadioButton) activity.findViewById(3)).setChecked(true);
        // Checking the button with view id 3 hides the selfie field, so only the location rule
        // stands in the way.
        assertEquals(View.GONE, activity.findViewById(R.id.editText_please_take_image).getVisibility());

        submit(activity);
        assertEquals("GPS is disabled in your device. Would you like to enable it?", dialogMessage());
        // The GPS prompt stops the flow before any SubmitAttendance call.
        assertFalse(server.calls.contains("SubmitAttendance"));
    }

    @Test
    @Config(shadows = ShadowPictureCamera.class)
    public void cameraScreenReturnsTheFrontCamerasPicture() {
        // Clearing and calling device() again leaves exactly the back camera at 0 and the front at
        // 1 for this test's camera shadow.
        ShadowCamera.clearCameraInfo();
        device();
        // setup runs create, start and resume, so onResume has opened the front camera before the
        // click.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.button_capture).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result extra holds exactly the shadow's bytes, with no re-encoding in between.
        assertArrayEquals(ShadowPictureCamera.JPEG, shadowOf(camera).getResultIntent().getByteArrayExtra("BitmapImage"));
    }

    @Test
    public void geofenceIsAnEllipseOfTheRangeAroundTheOutlet() {
        // Centre 28.6139, 77.2090 with a range of 0.1 km: a degree of latitude is about 111.2 km,
        // so 0.0008 degrees north is about 0.089 km, inside, and 0.0010 degrees is about 0.111 km,
        // outside.
        AttendanceFragment attendanceFragment = AttendanceFragment.getInstance();
        // 0.1 km: about 0.0009 degrees of latitude
        assertTrue(attendanceFragment.pointInCircle(28.6147, 77.2090, 0.1, 28.6139, 77.2090));
        assertFalse(attendanceFragment.pointInCircle(28.6149, 77.2090, 0.1, 28.6139, 77.2090));
        // a degree of longitude is shorter away from the equator, so the same offset east still lies inside
        assertTrue(attendanceFragment.pointInCircle(28.6139, 77.2099, 0.1, 28.6139, 77.2090));
        // At 28.6 degrees a degree of longitude is about 111.2 × cos 28.6° ≈ 97.6 km, so 0.0009
        // degrees east is about 0.088 km and 0.0011 degrees about 0.107 km, on either side of 0.1.
        assertFalse(attendanceFragment.pointInCircle(28.6139, 77.2101, 0.1, 28.6139, 77.2090));
    }

    @Test
    public void dailySaleChecksTheFormAndSellsAnIMEIFromStock() throws Exception {
        // Stocked through the server before the app opens, so the IMEI spinner offers it.
        addStock("356938035643809");
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_daily_sales_capture);
        submit(activity);
        // With nothing filled in, the first complaint is the product category.
        assertEquals("Please select Product Category", dialogMessage());
        closeDialog();

        pickSpark5Black(activity);
        Spinner imei = activity.findViewById(R.id.spinner_imei);
        // One stocked IMEI gives two entries; position 1 is the stocked one.
        assertEquals(2, imei.getAdapter().getCount());
        select(imei, 1);
        ((EditText) activity.findViewById(R.id.editText_selling_price)).setText("12500");
        ((EditText) activity.findViewById(R.id.editText_customer_name)).setText("Meera");
        EditText mobile = activity.findViewById(R.id.editText_mobile_number);
        mobile.setText("98765");
        submit(activity);
        // A five-digit number is flagged on the field itself rather than in a dialog.
        assertEquals(activity.getString(R.string.error_msg_mobile_number), mobile.getError().toString());
        mobile.setText("9876543210");
        // Gender position 2 goes out as Female.
        select(activity.findViewById(R.id.spinner_gender), 2);
        submit(activity);
        assertEquals("Please select Age", dialogMessage());
        closeDialog();

        select(activity.findViewById(R.id.spinner_age), 3);
        ((EditText) activity.findViewById(R.id.editText_email)).setText("meera@example.com");
        ((EditText) activity.findViewById(R.id.editText_remarks_feedback)).setText("Wants a cover");
        submit(activity);
        assertEquals("Sale of IMEI 356938035643809 submitted successfully.", dialogMessage());
        JSONObject sent = server.lastRequests.get("SubmitDailySalesCapture").getJSONObject("objEntity_DailySalesCapture");
        // Age position 3 is sent as the string "3", and the IMEI field of the request carries "1".
        assertEquals("3", sent.getString("Ageid1"));
        assertEquals("Female", sent.getString("Gender"));
        assertEquals("1", sent.getString("IMEINO"));
        assertEquals("meera@example.com", sent.getString("EmailId"));
        assertEquals("Wants a cover", sent.getString("Remarks"));
        // After success the form is reset: the selling price is emptied and the category spinner
        // is back at 0.
        assertEquals("", ((TextView) activity.findViewById(R.id.editText_selling_price)).getText().toString());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner_product_category)).getSelectedItemPosition());
    }

    @Test
    public void storeStockTakesScannedIMEIsThatThenShowInTheReport() throws Exception {
        HomeActivity activity = syncedHome("ravi", "ravi123");
        tap(activity, R.id.linearLayout_store_stock_capture);
        select(activity.findViewById(R.id.spinner_product_category), 1);
        // With only the category chosen, the next missing field is the sub-category.
        submit(activity);
        assertEquals("Please select Product Sub Category", dialogMessage());
        closeDialog();

        pickSpark5Black(activity);
        scan(activity, R.id.editText_imei_one, "12345");
        // A scan too short to be an IMEI is refused as soon as it arrives, before any submit.
        assertEquals("Please scan correct IMEI", dialogMessage());
        closeDialog();
        scan(activity, R.id.editText_imei_one, "356938035643809");
        scan(activity, R.id.editText_imei_two, "356938035643809");
        submit(activity);
        // Two equal IMEIs pass the scan check but are refused at submit.
        assertEquals("IMEI No.1 and IMEI No.2 cannot be same.", dialogMessage());
        closeDialog();

        scan(activity, R.id.editText_imei_two, "356938035643810");
        submit(activity);
        assertEquals("Stock captured successfully.", dialogMessage());
        assertEquals("356938035643810", server.lastRequests.get("SubmitStoreStockCapture").getJSONObject("objEntity_StoreStockCapture").getString("IMEINO2"));
        closeDialog();
        assertEquals("", ((EditText) activity.findViewById(R.id.editText_imei_one)).getText().toString());

        // The form has to be filled again for the next capture.
        pickSpark5Black(activity);
        scan(activity, R.id.editText_imei_one, "356938035643809");
        submit(activity);
        // Capturing an IMEI that is already stocked is refused, with its number in the message.
        assertEquals("IMEI 356938035643809 is already in stock.", dialogMessage());
        closeDialog();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, R.id.linearLayout_store_stock_report);
        ListView report = activity.findViewById(R.id.listView);
        // getView is called on the adapter directly, so the row is built without waiting for the
        // ListView to lay out.
        View row = report.getAdapter().getView(1, null, report);
        assertEquals("Spark 5", ((TextView) row.findViewById(R.id.textView_model_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.textView_quantity)).getText().toString());
    }
}

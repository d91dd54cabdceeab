/*
 * Runs the attendance screen: options come from the local database as radio buttons, punch in and
 * punch out require a camera photo, and the device position is tracked from the network and gps
 * providers while the screen is resumed. Submit checks the form, connectivity and the network
 * provider, then doGeoFencingTask decides the next step. With no stored outlet position it asks
 * the server for outlet data and re-enters with event "geo", storing the device fix as the outlet
 * if none came back; otherwise the fix must fall inside the outlet's range. submitAttendance then
 * posts the form as JSON, and isButtonClicked blocks repeat taps until a flow ends.
 */
package infocus.vfc.com.infocus.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.entity.Attendance;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.ApplicationConstants;
import infocus.vfc.com.infocus.util.CameraActivity;
import infocus.vfc.com.infocus.util.CreateBitmap;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;
import infocus.vfc.com.infocus.view.CustomRadioButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for location updates itself and receives web call results through EventCallBack, so one
 * instance owns the whole submit flow from tap to reply.
 */
public class AttendanceFragment extends BaseFragment implements EventCallBack,LocationListener {

    private String TAG=AttendanceFragment.class.getSimpleName();
    private RadioGroup radioGroup_attendance;
    private EditText editText_please_take_image,editText_outlet_name,editText_remarks,editText_submit;
    private RelativeLayout rl_image;
    private ImageView imageView;
    /**
     * Photo bytes from CameraActivity. Null means no photo, which blocks punch in and out in
     * checkValidation and sends an empty Image in submitAttendance.
     */
    private byte [] byteImageArray =null;
    /**
     * True while a submit or camera flow is running; the submit listener ignores taps while it is
     * set, and each path that ends a flow clears it through enableClickEvent.
     */
    private boolean isButtonClicked=false;
    /**
     * Kept across onCreateView calls so the shared instance reuses one view tree.
     */
    private View rootView=null;
    /**
     * Set by each onCreateView so that onStart resets the form once after a view is created, not
     * on every start.
     */
    private boolean isViewCreatedFirstTime=false;
    private LocationManager locationManager;
    /**
     * Last fix from onLocationChanged. Both stay 0.0 until a fix arrives, and doGeoFencingTask
     * reads 0.0 as no fix yet.
     */
    private double latitude,longitude;
    private Bitmap thumbnail = null;
    private static AttendanceFragment attendanceFragment;
    /**
     * Request codes matched in onRequestPermissionsResult to tell the location answer from the
     * camera answer.
     */
    private static final int REQUEST_RECEIVE_LOCATION = 112;
    private static final int REQUEST_RECEIVE_CAMERA=113;

    /**
     * Returns one shared instance, so the cached rootView and form state last until the screen is
     * destroyed.
     */
    public static AttendanceFragment getInstance()
    {
        if(attendanceFragment==null)
            attendanceFragment=new AttendanceFragment();
        return attendanceFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by isGpsEnable, requestGpsPermission and onPause, so it must exist before onResume
        // runs.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        isViewCreatedFirstTime=true;
        // Clears any flag left set by an earlier view, so submit works on the new view.
        enableClickEvent();
        // Inflated only once; later calls find the same widgets again in the reused tree.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.attendance_fragment, container, false);
            Log.error(TAG, "rootView created");
        }

        radioGroup_attendance=(RadioGroup)rootView.findViewById(R.id.radioGroup_attendance);
        editText_please_take_image=(EditText)rootView.findViewById(R.id.editText_please_take_image);
        rl_image=(RelativeLayout)rootView.findViewById(R.id.rl_image);
        imageView=(ImageView)rootView.findViewById(R.id.imageView);
        editText_outlet_name=(EditText)rootView.findViewById(R.id.editText_outlet_name);
        editText_remarks=(EditText)rootView.findViewById(R.id.editText_remarks);
        editText_submit=(EditText)rootView.findViewById(R.id.editText_submit);
        // Rebuilds the buttons from the database on every view creation; removeAllViews inside
        // drops the ones left in the reused tree.
        fillAttendanceRadioGroup();
        setFilters();
        setEvent();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.error(TAG , "onStart");
        // refreshAppData needs the buttons built in onCreateView, so it runs here only after a new
        // view, and the flag is then cleared.
        if(isViewCreatedFirstTime){
           refreshAppData();
            isViewCreatedFirstTime=false;
        }
    }

    /**
     * Each database row becomes one button whose view id is the row id, so getCheckedRadioButtonId
     * later yields the row id that submitAttendance sends. An empty list leaves the group with no
     * buttons.
     */
    private void fillAttendanceRadioGroup() {

        ArrayList<Attendance> arrAttendance=DatabaseHelper.getDBInstance(getActivity()).getAllAttendance();
        Log.error("fillAttendanceRadioGroup attendances", arrAttendance.toString());
        if(radioGroup_attendance!=null)
            radioGroup_attendance.removeAllViews();

        if(arrAttendance!=null && arrAttendance.size()>0 )
        {
            for (int i=0;i<arrAttendance.size();i++)
            {
                CustomRadioButton customRadioButton=new CustomRadioButton(getActivity());
                customRadioButton.setId(arrAttendance.get(i).getId());
                customRadioButton.setText(arrAttendance.get(i).getValue());
                radioGroup_attendance.addView(customRadioButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void setFilters()
    {
        Util.checkAddressValidation(getActivity(), editText_remarks, 250);
    }

    private void setEvent() {

        radioGroup_attendance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared, and nothing changes then.
                if(checkedId!=-1) {
                    // Punch in and punch out are matched by label text, ignoring case, against
                    // string resources, so changing either the database value or the resource
                    // changes which options need a photo.
                    if (((CustomRadioButton) radioGroup_attendance.findViewById(checkedId)).getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.punch_in)) ||
                            ((CustomRadioButton) radioGroup_attendance.findViewById(checkedId)).getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.punch_out))
                            ) {
                        editText_please_take_image.setVisibility(View.VISIBLE);
                        if (imageView == null) {
                            rl_image.setVisibility(View.GONE);

                        }
                    } else {
                        // Any other option hides the prompt and drops a photo already taken, so it
                        // is not sent.
                        editText_please_take_image.setVisibility(View.GONE);
                        rl_image.setVisibility(View.GONE);
                        imageView.setImageDrawable(null);
                        byteImageArray = null;
                    }
                }
            }
        });

        editText_please_take_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks stay disabled until onActivityResult runs, or until it turns out that no
                // camera can be opened.
                disableClickEvent();
                requestCameraPermission();
            }
        });

        editText_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps while an earlier submit is still pending.
                if (isButtonClicked == false) {
                    // Set before the checks; each branch below that stops without a network call
                    // clears it again.
                    disableClickEvent();
                    if (checkValidation()) {
                        if (Util.isConnectingToInternet(getActivity())) {
                            // The attendance is sent only from inside the outlet's range.
                            if (isGpsEnable()) {
                                // An empty event marks the first pass, which may fetch outlet data
                                // from the server.
                                doGeoFencingTask("");
                            } else {
                                showGPSDisabledAlertToUser();
                                enableClickEvent();
                            }
                        } else {
                            showMessageDialog(getResources().getString(R.string.check_internet));
                            enableClickEvent();
                        }
                    } else {
                        enableClickEvent();
                    }
                }
            }
        });

    }

    private void requestCameraPermission() {
        // Below API 23 permissions are granted at install time, so the camera opens at once.
        if (Build.VERSION.SDK_INT < 23) {
            launchCamera();
        }
        else {
            boolean permissionGranted = false;
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                permissionGranted = true;
            }

            if (!permissionGranted) {
                // The answer arrives in onRequestPermissionsResult under REQUEST_RECEIVE_CAMERA,
                // which opens the camera if it was granted.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_RECEIVE_CAMERA);
            }
            else {
               launchCamera();
            }
        }
    }

    private void launchCamera() {
        // A device with two cameras or more is taken to have a front camera; its request code is
        // matched in onActivityResult. Without one, no result comes, so clicks are enabled here.
        if (Camera.getNumberOfCameras() < 2) {
            showMessageDialog("No selfi camera found on device.");
            enableClickEvent();
        }
        else {
            Intent i = new Intent(getActivity(),CameraActivity.class);
            startActivityForResult(i, ApplicationConstants.FRONT_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the flag set by the image prompt tap, whatever the request code or result.
        enableClickEvent();
        if (requestCode ==ApplicationConstants.FRONT_CAMERA_REQUEST_CODE)
        {
            try {
                    // A cancelled result leaves data or its extra null, which throws on this line
                    // or the next; the catch then hides the preview and keeps no photo.
                    byteImageArray = data.getByteArrayExtra("BitmapImage");
                    thumbnail = BitmapFactory.decodeByteArray(byteImageArray, 0, byteImageArray.length);
                    CreateBitmap.codec(thumbnail, Bitmap.CompressFormat.PNG, 100);
                    rl_image.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(thumbnail);
            }
            catch (Exception e)
            {
                byteImageArray=null;
                rl_image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checking the second button and then the first leaves the first selected and makes the change
     * listener fire for it even if it was already checked, so the image prompt follows the first
     * option's label. The group must hold at least two buttons.
     */
    @Override
    public void refreshAppData() {
        ((RadioButton)radioGroup_attendance.getChildAt(1)).setChecked(true);
        ((RadioButton)radioGroup_attendance.getChildAt(0)).setChecked(true);
        editText_please_take_image.setVisibility(View.VISIBLE);
        rl_image.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        byteImageArray=null;
        editText_remarks.setText(null);
        // Shows the outlet name stored from a SyncDashboard reply; it is empty until one arrives.
        editText_outlet_name.setText(Util.getStringPreferences(getActivity(),"PREF_OUTLET_NAME",""));
    }

    /**
     * Fails when nothing is selected, or when punch in or out is chosen with no photo; each
     * failure shows its own message.
     */
    private boolean checkValidation()
    {
        boolean isValidate;
        if(radioGroup_attendance.getCheckedRadioButtonId()==-1)
        {
            isValidate=false;
            showMessageDialog(getResources().getString(R.string.please_select)+getResources().getString(R.string.attendance));
        }
        else if((((CustomRadioButton) radioGroup_attendance.findViewById(radioGroup_attendance.getCheckedRadioButtonId())).getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.punch_in)) ||
                ((CustomRadioButton) radioGroup_attendance.findViewById(radioGroup_attendance.getCheckedRadioButtonId())).getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.punch_out)))
                && byteImageArray==null
                )
        {
            isValidate=false;
            showMessageDialog(getResources().getString(R.string.please_take_image));
        }
        else
        {
            isValidate=true;
        }
        return isValidate;
    }

    private boolean isGpsEnable()
    {
        // True when the network location provider is enabled; this alone decides whether submit
        // goes on or the settings dialog is shown.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void doGeoFencingTask(String event)
    {
        // A stored coordinate that does not parse as a double, empty included, clears both keys.
        // E.g. lat "12.9" with lng "abc" clears both, so after this block the two keys are either
        // both empty or both numeric.
        try{
            Double.parseDouble(Util.getStringPreferences(getActivity(),"PREF_OUTLET_LAT",""));
            Double.parseDouble(Util.getStringPreferences(getActivity(),"PREF_OUTLET_LNG",""));
        }catch (Exception e)
        {
            Util.saveStringPreferences(getActivity(),"PREF_OUTLET_LAT","");
            Util.saveStringPreferences(getActivity(),"PREF_OUTLET_LNG","");
            Log.error("doGeoFencingTask","unable to get data which can be convert in double for lat or lng ");

        }
        // First pass with no outlet position: the server is asked via SyncDashboard, and
        // onNetworkTaskCompletion stores any outlet it returns and calls back with event "geo".
        if(Util.getStringPreferences(getActivity(),"PREF_OUTLET_LAT","").equals("")
                && Util.getStringPreferences(getActivity(),"PREF_OUTLET_LNG","").equals("") && event.equals(""))
        {
            JSONObject jsonObject=new JSONObject();
            try {
                JSONObject jsonObject_inner=new JSONObject();
                jsonObject_inner.put("LoginId",Util.getStringPreferences(getActivity(),"PREF_USER_NAME",""));
                jsonObject.put("objEntity_UserManager",jsonObject_inner);
                Log.error("jsonObject",jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                enableClickEvent();
            }
            (new CallWebServiceAsyncTask(getActivity(), this, "SyncDashboard", "", jsonObject.toString())).execute();
        }
        else if(Util.getStringPreferences(getActivity(),"PREF_OUTLET_LAT","").equals("") &&
                Util.getStringPreferences(getActivity(),"PREF_OUTLET_LNG","").equals(""))
        {
            // A coordinate of exactly 0.0 is read as no fix yet.
            if(latitude!=0.0 && longitude!=0.0) {
                Util.saveStringPreferences(getActivity(), "PREF_OUTLET_LAT", ""+latitude);
                Util.saveStringPreferences(getActivity(), "PREF_OUTLET_LNG", ""+longitude);
                submitAttendance();
            }
            else
            {
                showMessageDialog("Retrieving your location, please try after 5 second.");
                enableClickEvent();
            }
        }
        else
        {
            double range;
            try {
                // GpsRange is divided by 1000 to give pointInCircle's radius in km, e.g. "50"
                // gives 0.05. A missing or unparsable value falls back to 0.03.
                range=Double.parseDouble(Util.getStringPreferences(getActivity(),"PREF_OUTLET_GPS_RANGE",""))/1000;
            }
            catch (Exception e)
            {
                Log.error("doGeoFencingTask",e.toString());
                range=0.03;
            }
            double lat0 = Double.parseDouble(Util.getStringPreferences(getActivity(),"PREF_OUTLET_LAT",""));
            double lon0 = Double.parseDouble(Util.getStringPreferences(getActivity(),"PREF_OUTLET_LNG",""));
            if(latitude!=0.0 && longitude!=0.0){
                // The device position goes in as the centre and the outlet as the tested point, so
                // the longitude scale is taken at the device's latitude.
                if(pointInCircle(latitude,longitude,range,lat0,lon0))
                {
                    submitAttendance();
                }
                else
                {
                    showMessageDialog("You can not submit your attendance because your location is not matched with outlet location");
                    enableClickEvent();
                }
            }
            else
            {
                showMessageDialog("Retrieving your location, please try after 5 second.");
                enableClickEvent();
            }
        }
    }

    /**
     * Turns radius r km into degrees: A = 360·r / 40075.04 for latitude and B = A / cos(lat0) for
     * longitude, then tests whether (lat, lon) lies strictly inside that ellipse around (lat0,
     * lon0). E.g. r = 0.03 gives A ≈ 0.000269°; at lat0 = 60°, B ≈ 0.000539°. A point exactly on
     * the edge counts as outside, and the distanceBetween value is only printed.
     */
    public boolean pointInCircle(double lat0, double lon0, double r, double lat, double lon)
    {
        float[] distance = new float[1];
        Location.distanceBetween(lat0, lon0, lat, lon, distance);
        System.out.println("distance------" + distance[0]);
        //latitude and longitude distance conversion to radius(in km)
        double C = 40075.04;
        double A = 360 * r / C;//for latitude
        double B = A / Math.cos(Math.toRadians(lat0));//for longitude
        return Math.pow((lat - lat0) / A, 2) + Math.pow((lon - lon0) / B, 2) < 1;
    }

    private void showGPSDisabledAlertToUser() {
        // Back cannot dismiss it; Enable GPS opens the location settings and Cancel only closes
        // it. The caller has already re-enabled taps.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
         AlertDialog alert = alertDialogBuilder.create();
         alert.show();
    }

    private void submitAttendance() {
        try {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject_inner = new JSONObject();
                jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
                // The checked button's id, which fillAttendanceRadioGroup set to the database row
                // id.
                jsonObject_inner.put("Attendance", radioGroup_attendance.getCheckedRadioButtonId());
                jsonObject_inner.put("OutletId", Util.getStringPreferences(getActivity(), "PREF_OUTLET_ID", ""));
                // The stored outlet coordinates are sent, not the live device fix.
                jsonObject_inner.put("Latitude", Util.getStringPreferences(getActivity(), "PREF_OUTLET_LAT", "").trim());
                jsonObject_inner.put("Longitude", Util.getStringPreferences(getActivity(), "PREF_OUTLET_LNG", "").trim());
                jsonObject_inner.put("Remarks", editText_remarks.getText().toString().trim());
                if(byteImageArray!=null)
                     jsonObject_inner.put("Image", Base64.encodeToString(byteImageArray, Base64.DEFAULT));
                else
                    jsonObject_inner.put("Image", "");

                jsonObject.put("objEntity_Attendance", jsonObject_inner);
                Log.error("jsonObject", jsonObject.toString());
                (new CallWebServiceAsyncTask(getActivity(), this, "SubmitAttendance", "", jsonObject.toString())).execute();
        }
        catch (Exception e)
        {
            Log.error("submitAttendance Exception", e.toString());
            // On success the flag is cleared later in onNetworkTaskCompletion instead.
            enableClickEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a HomeActivity with a support action bar.
        ActionBar actionBar=((HomeActivity)getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.attendance));
        // Location updates restart on each resume, pairing with removeUpdates in onPause.
        requestGpsPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the screen is away; onResume asks for them again.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        attendanceFragment = null;
    }

    private void requestGpsPermission()
    {
        if (Build.VERSION.SDK_INT < 23) {
            // Both providers with 0 ms and 0 m minimums, so every fix they report overwrites
            // latitude and longitude.
            locationManager.requestLocationUpdates("network", 0, 0, this);
            locationManager.requestLocationUpdates("gps", 0, 0, this);
        }
        else {
            boolean permissionGranted = false;
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                permissionGranted = true;
            }

            if (!permissionGranted) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_RECEIVE_LOCATION);
            }
            else {
                locationManager.requestLocationUpdates("network", 0, 0, this);
                locationManager.requestLocationUpdates("gps", 0, 0, this);
            }
        }
    }

    @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_RECEIVE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                     // Updates start only once the permission is granted.
                     locationManager.requestLocationUpdates("network", 0, 0, this);
                     locationManager.requestLocationUpdates("gps", 0, 0, this);
                }
                else {
                    // Without updates latitude stays 0.0, so each submit ends in the retrieving
                    // location message.
                    showMessageDialog("The app was not allowed to access GPS. Hence, it cannot function properly. Please consider granting it this permission");
                }
                break;
            }
            case REQUEST_RECEIVE_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                else {
                    showMessageDialog("The app was not allowed to access camera. Hence, it cannot function properly. Please consider granting it this permission");
                    enableClickEvent();
                    // Asked again only while the system would still show the request; after
                    // "don't ask again" each request is refused at once.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        requestCameraPermission();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void enableClickEvent() { isButtonClicked = false;}

    @Override
    public void disableClickEvent() { isButtonClicked = true;}

    @Override
    public void onNetworkTaskCompletion(String response, String method) {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        // Cleared for every reply, a null one included, before any follow-up call.
        enableClickEvent();
        // A null response means the call failed; it is shown both as a toast and as a dialog.
        if(response==null)
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.check_internet),Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));
        }
        else{
            Log.error("respose",response);
            try {
                JSONObject jsonObject=new JSONObject(response);
                JSONObject jsonObject_result=jsonObject.getJSONObject("resultStaus");
                // The reply is acted on only when resultStaus.Status is false; when it is true,
                // only its Error text is shown.
                if(!jsonObject_result.getBoolean("Status"))
                {
                    if(method.equals("SyncDashboard"))
                    {
                        // Only the first entry of resultOutletData is stored. A reply without it
                        // leaves preferences as they were, so doGeoFencingTask may fall through to
                        // storing the device fix.
                        if(jsonObject.has("resultOutletData")) {
                            JSONObject object_outlet = jsonObject.getJSONArray("resultOutletData").getJSONObject(0);
                            Util.saveStringPreferences(getActivity(), "PREF_OUTLET_ID", object_outlet.getString("OutletId"));
                            Util.saveStringPreferences(getActivity(), "PREF_OUTLET_NAME", object_outlet.getString("OutletName"));
                            Util.saveStringPreferences(getActivity(), "PREF_OUTLET_LAT", object_outlet.getString("Latitude"));
                            Util.saveStringPreferences(getActivity(), "PREF_OUTLET_LNG", object_outlet.getString("Longitude"));
                            Util.saveStringPreferences(getActivity(), "PREF_OUTLET_GPS_RANGE", object_outlet.getString("GpsRange"));
                        }
                        // Event "geo" stops doGeoFencingTask from fetching again, so a reply with
                        // no outlet cannot cause a loop.
                        doGeoFencingTask("geo");
                    }
                    else if(method.equals("SubmitAttendance"))
                    {
                        // After a submit the form is reset, and then the server's Error text is
                        // shown as the message.
                        refreshAppData();
                        showMessageDialog(jsonObject_result.getString("Error"));
                    }
                }
                else{
                    showMessageDialog(jsonObject_result.getString("Error"));
                }
            }catch (Exception e)
            {
                // Parse errors are only logged; the flag was already cleared above.
                Log.error("parseLogin Exception",e.toString());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix from either provider replaces the last one, with no comparison of accuracy.
        latitude=location.getLatitude();
        longitude=location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}

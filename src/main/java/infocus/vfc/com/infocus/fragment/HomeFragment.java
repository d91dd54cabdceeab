/*
 * Runs the home screen of tiles that open the feature screens, and the three server calls made
 * from it: sending the push registration ID, the full data sync and the password change. Each
 * request is a JSON object wrapped under an entity key and sent through CallWebServiceAsyncTask.
 * Its reply returns to onNetworkTaskCompletion with the method name, which picks the handler.
 * Shared preferences carry state between these steps: PREF_IS_SYNCED blocks every tile but sync,
 * and PREF_IS_GCM_SENT_ON_SERVER stops the push ID being sent again. In every reply, a resultStaus
 * Status of false is taken as success, and true as an error whose text is in Error.
 */
package infocus.vfc.com.infocus.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.MainActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.dao.ParseResponse;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.ApplicationConstants;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements EventCallBack, View.OnClickListener {

    private String TAG = "HomeFragment";

    /**
     * Shared instance returned by getInstance while the fragment lives.
     */
    private static HomeFragment homeFragment;
    /**
     * Inflated once per instance and returned again on later onCreateView calls, so the same view
     * tree is reused when the fragment comes back from the back stack.
     */
    private View rootView;

    public HomeFragment() {
    }

    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    private LinearLayout linearLayout_notice_board;
    private LinearLayout linearLayout_attendance;
    private LinearLayout linearLayout_daily_sales_capture;
    private LinearLayout linearLayout_target_vs_achievement;
    private LinearLayout linearLayout_competition_sales_tracking;
    private LinearLayout linearLayout_store_stock_capture;
    private LinearLayout linearLayout_store_stock_report;
    private LinearLayout linearLayout_sync;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework does not call onCreateOptionsMenu, and the change-password
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
        }

        // Looked up again on every onCreateView, even when rootView is reused, so the fields and
        // listeners refer to the view tree being returned.
        linearLayout_notice_board = (LinearLayout) rootView.findViewById(R.id.linearLayout_notice_board);
        linearLayout_attendance = (LinearLayout) rootView.findViewById(R.id.linearLayout_attendance);
        linearLayout_daily_sales_capture = (LinearLayout) rootView.findViewById(R.id.linearLayout_daily_sales_capture);
        linearLayout_target_vs_achievement = (LinearLayout) rootView.findViewById(R.id.linearLayout_target_vs_achievement);
        linearLayout_competition_sales_tracking = (LinearLayout) rootView.findViewById(R.id.linearLayout_competition_sales_tracking);
        linearLayout_store_stock_capture = (LinearLayout) rootView.findViewById(R.id.linearLayout_store_stock_capture);
        linearLayout_store_stock_report = (LinearLayout) rootView.findViewById(R.id.linearLayout_store_stock_report);
        linearLayout_sync = (LinearLayout) rootView.findViewById(R.id.linearLayout_sync);

        // All tiles share this fragment's onClick, which switches on the view id.
        linearLayout_notice_board.setOnClickListener(this);
        linearLayout_attendance.setOnClickListener(this);
        linearLayout_daily_sales_capture.setOnClickListener(this);
        linearLayout_target_vs_achievement.setOnClickListener(this);
        linearLayout_competition_sales_tracking.setOnClickListener(this);
        linearLayout_store_stock_capture.setOnClickListener(this);
        linearLayout_store_stock_report.setOnClickListener(this);
        linearLayout_sync.setOnClickListener(this);

        return rootView;
    }

    public void onResume() {
        super.onResume();

        // The cast requires the fragment to be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.home));

        // Called on each resume, but sendGCMOnServer sends only while a registration ID is stored
        // and the sent flag is unset.
        sendGCMOnServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        homeFragment = null;
    }

    /**
     * Sends the stored push registration ID with the login ID. The flag that stops repeats is set
     * only when the reply reports success, so a failed send is tried again on the next resume.
     */
    private void sendGCMOnServer() {
        if (!Util.getStringPreferences(getActivity(), "PREF_GCM_REGISTRATION_ID", "").equals("") &&
                !Util.getBoolPreferences(getActivity(), "PREF_IS_GCM_SENT_ON_SERVER")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
                jsonObject.put("GCMRegistrationID", Util.getStringPreferences(getActivity(), "PREF_GCM_REGISTRATION_ID", ""));

                JSONObject jsonObject_wrap = new JSONObject();
                jsonObject_wrap.put("objEntity_SubmitGCMRegistrationUpdate", jsonObject);

                Log.error("objEntity_SubmitGCMRegistrationUpdate", jsonObject_wrap.toString());

                // The reply returns under SubmitGCMRegistrationUpdate and is handled by the final
                // else branch of onNetworkTaskCompletion.
                CallWebServiceAsyncTask callWebServiceAsyncTask = new CallWebServiceAsyncTask(getActivity(), this,
                        "SubmitGCMRegistrationUpdate", "", jsonObject_wrap.toString());
                callWebServiceAsyncTask.execute();
            } catch (Exception e) {
                Log.error("Login Exception", e.toString());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_home_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.error("ddd", "============================>");
        // Returning true marks the item handled; other ids go to the superclass.
        switch (item.getItemId()) {

            case R.id.action_change_password:
                Log.error("ddd", "============================>");
                showPasswordChangeDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {

        // Checked first, so with no outlet mapped even the sync tile only shows the message.
        if (Util.getStringPreferences(getActivity(), "PREF_OUTLET_ID", "").equals("")) {
            showMessageDialog(getResources().getString(R.string.outlet_not_mapped));
            return;
        }

        // Until a sync has succeeded, every tile except sync is refused. Example: after a sync
        // whose parse failed, PREF_IS_SYNCED is false, so tapping attendance shows Please Sync.
        // while tapping sync still goes through.
        if (!Util.getBoolPreferences(getActivity(), "PREF_IS_SYNCED") &&
                v.getId() != R.id.linearLayout_sync) {
            showMessageDialog("Please Sync.");
            return;
        }

        switch (v.getId()) {
            case R.id.linearLayout_attendance:

                // Each tile swaps the container's fragment for that screen's shared instance and
                // adds the change to the back stack, so Back returns here.
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, AttendanceFragment.getInstance()).addToBackStack(null).commit();

                break;
            case R.id.linearLayout_daily_sales_capture:

                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, DailySalesCaptureFragment.getInstance()).addToBackStack(null).commit();

                break;
            case R.id.linearLayout_target_vs_achievement:

                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, TargetVsAchievementFragment.getInstance()).addToBackStack(null).commit();

                break;
            case R.id.linearLayout_competition_sales_tracking:

                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, CompetitionSalesTrackingFragment.getInstance()).addToBackStack(null).commit();

                break;
            case R.id.linearLayout_store_stock_capture:

                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, StoreStockCaptureFragment.getInstance()).addToBackStack(null).commit();

                break;
            case R.id.linearLayout_store_stock_report:

                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, StoreStockReportFragment.getInstance()).addToBackStack(null).commit();

                break;

            case R.id.linearLayout_notice_board:

                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, NoticeBoardFragment.getInstance()).addToBackStack(null).commit();

                break;

            case R.id.linearLayout_sync:

                // The flag is cleared before the request, so the other tiles stay blocked until
                // parseSync sets it again after a full save.
                if (Util.isConnectingToInternet(getActivity())) {
                    Util.saveBoolPreferences(getActivity(), "PREF_IS_SYNCED", false);
                    requestSync();
                } else {
                    showMessageDialog(getActivity().getResources().getString(R.string.check_internet));
                }

                break;
        }
    }

    /**
     * Clears the local tables first, then asks SyncCommon for fresh data for the logged-in user;
     * the reply goes to parseSync. If no reply arrives or it reports an error, the cleared tables
     * stay empty and PREF_IS_SYNCED stays false.
     */
    private void requestSync() {

        DatabaseHelper databaseHelper = DatabaseHelper.getDBInstance(getActivity());
        databaseHelper.deleteAllDataFromTable("resultUserAttendance");
        databaseHelper.deleteAllDataFromTable("resultUserAttendanceType");
        databaseHelper.deleteAllDataFromTable("resultEstablishment");
        databaseHelper.deleteAllDataFromTable("resultOutletManager");
        databaseHelper.deleteAllDataFromTable("resultProductCategoryManager");
        databaseHelper.deleteAllDataFromTable("resultProductSubCategory");
        databaseHelper.deleteAllDataFromTable("resultBrandManager");
        databaseHelper.deleteAllDataFromTable("resultCapacity");
        databaseHelper.deleteAllDataFromTable("resultModel");
        databaseHelper.deleteAllDataFromTable("resultModelColor");
        databaseHelper.deleteAllDataFromTable("resultCompetitionCompany");
        databaseHelper.deleteAllDataFromTable("resultImageReporter");
        databaseHelper.deleteAllDataFromTable("resultCompetitionModel");
        Util.saveBoolPreferences(getActivity(), "PREF_IS_SYNCED", false);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));

            JSONObject jsonObject_wrap = new JSONObject();
            jsonObject_wrap.put("objEntity_UserManager", jsonObject);

            Log.error("requestSync", jsonObject_wrap.toString());

            CallWebServiceAsyncTask callWebServiceAsyncTask = new CallWebServiceAsyncTask(getActivity(), this,
                    "SyncCommon", "", jsonObject_wrap.toString());
            callWebServiceAsyncTask.execute();

        } catch (Exception e) {
            Log.error("Login Exception", e.toString());
        }
    }

    /**
     * Empty overrides; enableClickEvent is still called at the start of each reply, but it does
     * nothing here.
     */
    @Override
    public void refreshAppData() {

    }

    @Override
    public void enableClickEvent() {

    }

    @Override
    public void disableClickEvent() {

    }

    /**
     * Kept in a field so the change-password reply can close it after a successful change.
     */
    Dialog dialog = null;

    /**
     * Shows the change-password form; the submit field sends the request only after two checks.
     * Emptiness is tested on trimmed text, but the match is tested untrimmed, and the trimmed
     * values are what is sent. Example: new "abc " with confirm "abc" fails as not matching, while
     * "abc " in both passes and sends "abc".
     */
    public void showPasswordChangeDialog() {

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_change_passwrod);
        dialog.setTitle("Change Password");
        final EditText editText_password = (EditText) dialog.findViewById(R.id.editText_password);
        final EditText editText_new_password = (EditText) dialog.findViewById(R.id.editText_new_password);
        final EditText editText_confirm_password = (EditText) dialog.findViewById(R.id.editText_confirm_password);
        final EditText editText_submit = (EditText) dialog.findViewById(R.id.editText_submit);

        editText_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText_password.getText().toString().trim().equals("") ||
                        editText_new_password.getText().toString().trim().equals("") ||
                        editText_confirm_password.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please fill all fields.", Toast.LENGTH_LONG).show();
                } else if (!editText_new_password.getText().toString().equals(editText_confirm_password.getText().toString())) {
                    Toast.makeText(getActivity(), "Passwords do not match.", Toast.LENGTH_LONG).show();
                } else {
                    requestPasswordChange(editText_password.getText().toString().trim(),
                            editText_new_password.getText().toString().trim());
                }
            }
        });

        dialog.show();
    }

    /**
     * Sends the old and new password with the login ID under objEntity_SyncLogin; the reply comes
     * back as SubmitChangePassword. An exception while building the payload is only logged, and
     * nothing is sent.
     */
    private void requestPasswordChange(String old_password, String new_password) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
            jsonObject.put("Password", old_password);
            jsonObject.put("NewPassword", new_password);

            JSONObject jsonObject_wrap = new JSONObject();
            jsonObject_wrap.put("objEntity_SyncLogin", jsonObject);

            CallWebServiceAsyncTask callWebServiceAsyncTask = new CallWebServiceAsyncTask(getActivity(), this,
                    "SubmitChangePassword", "", jsonObject_wrap.toString());
            callWebServiceAsyncTask.execute();

        } catch (Exception e) {
            Log.error("requestPasswordChange Exception", e.toString());
        }
    }

    @Override
    public void onNetworkTaskCompletion(String response, String method) {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        enableClickEvent();
        // A null response is treated as a network failure and shown both as a toast and as a
        // dialog.
        if (response == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));

        } else {
            if (method.equals("SubmitChangePassword")) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");
                    // Success ends the session: the stored user name and password are blanked,
                    // MainActivity is started and this activity is finished. The server's Error
                    // text is shown as a toast in both outcomes, and on failure the dialog stays
                    // open for another try.
                    if (!jsonObject_result.getBoolean("Status")) {

                        if (dialog != null && dialog.isShowing())
                            dialog.cancel();
                        Util.saveStringPreferences(getActivity(), "PREF_USER_NAME", "");
                        Util.saveStringPreferences(getActivity(), "PREF_USER_PASSWORD", "");
                        Toast.makeText(getActivity(), jsonObject_result.getString("Error"), Toast.LENGTH_LONG).show();

                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), jsonObject_result.getString("Error"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.error("parseLogin Exception", e.toString());
                }
            } else if (method.equals("SyncCommon")) {
                parseSync(response);
            } else {
                // Of the requests this fragment sends, only SubmitGCMRegistrationUpdate reaches
                // here; success sets the flag that stops sendGCMOnServer from sending again.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");
                    if (!jsonObject_result.getBoolean("Status")) {
                        Util.saveBoolPreferences(getActivity(), "PREF_IS_GCM_SENT_ON_SERVER", true);
                    } else {
                        showMessageDialog(jsonObject_result.getString("Error"));
                    }
                } catch (Exception e) {
                    Log.error("parseLogin Exception", e.toString());
                }
            }
        }
    }

    /**
     * Saves the sections of a SyncCommon response, then marks the app as synced when all were
     * saved. Of the tables cleared in requestSync, only the six keys checked here are refilled.
     */
    private void parseSync(String response) {
        ParseResponse parseResponse = new ParseResponse(getActivity());
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");
            if (!jsonObject_result.getBoolean("Status")) {

                // Sections are saved in this order. Each save returns KEY_FAIL when its section
                // could not be stored; then the sync is not marked successful and must be run again.
                int saved = ApplicationConstants.KEY_SUCCESS;
                try {

                    // A section missing from the reply is skipped and leaves saved unchanged, so a
                    // reply with none of these keys still counts as a full sync.
                    if (jsonObject.has("resultUserAttendance")) {
                        saved &= parseResponse.parseAndSaveAttendance(jsonObject.get("resultUserAttendance"));
                    }
                    if (jsonObject.has("resultProductCategoryManager")) {
                        saved &= parseResponse.parseAndSaveProductCategory(jsonObject.get("resultProductCategoryManager"));
                    }
                    if (jsonObject.has("resultProductSubCategory")) {
                        saved &= parseResponse.parseAndSaveProductSubCategory(jsonObject.get("resultProductSubCategory"));
                    }
                    if (jsonObject.has("resultModel")) {
                        saved &= parseResponse.parseAndSaveModel(jsonObject.get("resultModel"));
                    }
                    if (jsonObject.has("resultModelColor")) {
                        saved &= parseResponse.parseAndSaveModelColor(jsonObject.get("resultModelColor"));
                    }
                    if (jsonObject.has("resultCompetitionCompany")) {
                        saved &= parseResponse.parseAndSaveCompetitionCompany(jsonObject.get("resultCompetitionCompany"));
                    }
                } catch (Exception e) {
                    Log.error(TAG, e.toString());
                    // An exception stops the remaining sections from being saved; sections already
                    // stored stay in their tables.
                    saved = ApplicationConstants.KEY_FAIL;
                }

                if (saved == ApplicationConstants.KEY_SUCCESS) {
                    Util.saveBoolPreferences(getActivity(), "PREF_IS_SYNCED", true);
                    showMessageDialog(getResources().getString(R.string.sync_successfully));
                } else {
                    showMessageDialog(getResources().getString(R.string.sync_failed));
                }
            } else {
                // An error reply saves nothing and shows the server's Error text.
                showMessageDialog(jsonObject_result.getString("Error"));
            }
        } catch (Exception e) {
            // A reply that is not JSON or lacks resultStaus is only logged: no dialog appears, and
            // PREF_IS_SYNCED stays false as requestSync left it.
            Log.error("parseLogin Exception", e.toString());
        }
    }

}

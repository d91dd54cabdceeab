/*
 * Shows the signed-in user's dashboard: their name and mapped outlet, a strip of attendance
 * columns and a target-versus-achievement table, all filled from two web service calls. Each
 * onResume sets up the action bar, may start the registration service, and sends SyncDashboard.
 * Its reply, handled in onNetworkTaskCompletion, saves the outlet details to preferences and draws
 * the attendance columns. Only then does it send SyncTargetVsAchievement, whose reply fills
 * targetVsAchievements and rebuilds the table. The view fields are bound in onCreateView, which
 * runs before onResume sends the first request, so the reply handlers can use them.
 */
package infocus.vfc.com.infocus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.entity.AttendanceDashboard;
import infocus.vfc.com.infocus.entity.TargetVsAchievement;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.service.RegistrationIntentService;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also acts as the EventCallBack for its own requests, so both web service replies
 * come back to onNetworkTaskCompletion here.
 */
public class DashboardFragment extends BaseFragment implements EventCallBack {

    /**
     * One shared instance handed out by getInstance; onDestroy sets it back to null.
     */
    private static DashboardFragment dashboardFragment;

    private TextView textView_name, textView_mapped_outlet;
    private EditText editText_home;

    private String TAG = DashboardFragment.class.getSimpleName();

    private View rootView;

    /**
     * Rows of the latest SyncTargetVsAchievement reply; the table is drawn from this list.
     */
    private ArrayList<TargetVsAchievement> targetVsAchievements = new ArrayList<>();
    private TableLayout tableLayout;

    public DashboardFragment() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object until onDestroy
     * clears the field.
     */
    public static DashboardFragment getInstance() {
        if (dashboardFragment == null) {
            dashboardFragment = new DashboardFragment();
        }
        return dashboardFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.error(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        // Reuses the first inflated view when the fragment's view is created again, for example on
        // return from the back stack, so earlier text, columns and table rows are still shown; the
        // lookups below bind the fields to that same view each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
        }
        editText_home = (EditText) rootView.findViewById(R.id.editText_home);
        textView_name = (TextView) rootView.findViewById(R.id.textView_name);
        textView_mapped_outlet = (TextView) rootView.findViewById(R.id.textView_mapped_outlet);
        tableLayout = (TableLayout) rootView.findViewById(R.id.tableLayout);
        setEvent();
        return rootView;
    }

    /**
     * Sends SyncDashboard only when a connection is available, otherwise shows the check-internet
     * dialog. The body is {"objEntity_UserManager":{"LoginId":<PREF_USER_NAME>}}, with an empty
     * login id if that preference was never saved.
     */
    private void requestDashboard() {
        if (Util.isConnectingToInternet(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject jsonObject_inner = new JSONObject();
                jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
                jsonObject.put("objEntity_UserManager", jsonObject_inner);
                Log.error("jsonObject", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The method string passed here is the one onNetworkTaskCompletion compares against to
            // route the reply.
            new CallWebServiceAsyncTask(getActivity(), this, "SyncDashboard", "", jsonObject.toString()).execute();
        } else {
            showMessageDialog(getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Builds the same body as requestDashboard, but for SyncTargetVsAchievement and without a
     * connectivity check; it is called only from the handling of a SyncDashboard reply.
     */
    private void requestTargetVsAchievement() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject_inner = new JSONObject();
            jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
            jsonObject.put("objEntity_UserManager", jsonObject_inner);
            Log.error("jsonObject", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CallWebServiceAsyncTask(getActivity(), this, "SyncTargetVsAchievement", "", jsonObject.toString()).execute();
    }

    private void setEvent() {
        editText_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the container to the shared HomeFragment and adds the transaction to the
                // back stack, so Back returns to this dashboard.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, HomeFragment.getInstance()).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to HomeActivity, so the fragment has to be attached to that activity for
        // this to work.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(getResources().getString(R.string.dashboard));

        // The registration service starts only while no registration id is stored and Play
        // Services reports success; otherwise checkGooglePlayServicesAPK shows its error dialog
        // and nothing starts.
        if (Util.getStringPreferences(getActivity(), "PREF_GCM_REGISTRATION_ID", "").equals("")) {
            if (checkGooglePlayServicesAPK()) {
                Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                getActivity().startService(intent);
            }
        }

        Log.error("onResume PREF_GCM_REGISTRATION_ID", "val :" + Util.getStringPreferences(getActivity(), "PREF_GCM_REGISTRATION_ID", ""));

        // Runs on every resume, so the dashboard and then the table are fetched again each time
        // the screen comes back to the foreground.
        requestDashboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        dashboardFragment = null;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other code shows the library's
     * resolution dialog with request code 10 and returns false.
     */
    private boolean checkGooglePlayServicesAPK() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        Log.error("checkGooglePlayServicesAPK", "" + resultCode);
        if (resultCode != ConnectionResult.SUCCESS) {
            int PLAY_SERVICES_RESOLUTION_REQUEST = 10;
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            return false;
        }
        return true;
    }

    /**
     * The three BaseFragment hooks have empty bodies on this screen.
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

    @Override
    public void onNetworkTaskCompletion(String response, String method) {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        // A null response is treated as a connection failure and reported both as a toast and as a
        // dialog.
        if (response == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Every reply has to carry a resultStaus object; if it is missing, the exception
                // goes to the outer catch, which only logs it.
                JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");

                // When Status is true, the Error text is shown and nothing else runs: no
                // preferences are written, no views change and no follow-up request is sent.
                if (jsonObject_result.getBoolean("Status")) {
                    showMessageDialog(jsonObject_result.getString("Error"));
                } else {

                    if (method.equals("SyncDashboard")) {
                        if (jsonObject.has("resultOutletData")) {
                            try {
                                // Only the first element of resultOutletData is used; an empty
                                // array or a missing field jumps to the catch below, which blanks
                                // the three outlet preferences.
                                JSONObject object_outlet = jsonObject.getJSONArray("resultOutletData").getJSONObject(0);
                                Util.saveStringPreferences(getActivity(), "PREF_OUTLET_ID", object_outlet.getString("OutletId"));
                                Util.saveStringPreferences(getActivity(), "PREF_OUTLET_NAME", object_outlet.getString("OutletName"));
                                Util.saveStringPreferences(getActivity(), "PREF_NAME", object_outlet.getString("UserName"));
                                // The labels are read back from the preferences just written, so
                                // they show exactly what was stored.
                                textView_name.setText(Util.getStringPreferences(getActivity(), "PREF_NAME", ""));
                                textView_mapped_outlet.setText(Util.getStringPreferences(getActivity(), "PREF_OUTLET_NAME", ""));
                            } catch (Exception e) {
                                Log.error("METHOD_SYNC_DASHBOARD Exception", e.toString());
                                Util.saveStringPreferences(getActivity(), "PREF_OUTLET_ID", "");
                                Util.saveStringPreferences(getActivity(), "PREF_OUTLET_NAME", "");
                                Util.saveStringPreferences(getActivity(), "PREF_NAME", "");
                            }

                        } else {
                            // Without outlet data, the stored outlet id, outlet name and user name
                            // are cleared, but the labels keep whatever text they already had.
                            Util.saveStringPreferences(getActivity(), "PREF_OUTLET_ID", "");
                            Util.saveStringPreferences(getActivity(), "PREF_OUTLET_NAME", "");
                            Util.saveStringPreferences(getActivity(), "PREF_NAME", "");
                        }
                        if (jsonObject.has("resultAttendanceSummaryData")) {
                            // Passed on as a plain Object because the summary may arrive as one
                            // JSONObject or as an array of them; parseAttedanceSummary handles
                            // both.
                            Object object_result_attendance_data = jsonObject.get("resultAttendanceSummaryData");
                            parseAttedanceSummary(object_result_attendance_data);
                        }
                        // Chained here, so the target table is requested only after a
                        // SyncDashboard reply whose Status is false.
                        requestTargetVsAchievement();
                    } else if (method.equals("SyncTargetVsAchievement")) {
                        // Cleared first so the list holds only the rows of this reply.
                        targetVsAchievements.clear();
                        try {
                            JSONArray jArray_target_vs_achivement = jsonObject.getJSONArray("resultTargetVsAchievement");
                            for (int i = 0; i < jArray_target_vs_achivement.length(); i++) {
                                // Reuses jsonObject for each row; the outer reply is not read
                                // again after this point.
                                jsonObject = jArray_target_vs_achivement.getJSONObject(i);
                                TargetVsAchievement targetVsAchievement = new TargetVsAchievement();
                                // If a field is missing, the setters after it are skipped but the
                                // row is still added, so it shows only the values set before the
                                // failure.
                                try {
                                    targetVsAchievement.setModel(jsonObject.getString("ModelName"));
                                    targetVsAchievement.setTGTQty(jsonObject.getString("TargetQnty"));
                                    targetVsAchievement.setTGTVal(jsonObject.getString("TargetValue"));
                                    targetVsAchievement.setAchQty(jsonObject.getString("AchievementQty"));
                                    targetVsAchievement.setAchVal(jsonObject.getString("AchievementValue"));
                                    targetVsAchievement.setAch(jsonObject.getString("AchievementPercent"));
                                    targetVsAchievement.setLMTDAchQty(jsonObject.getString("LMTDQty"));
                                    targetVsAchievement.setLMTDVal(jsonObject.getString("LMTDValue"));
                                } catch (Exception e) {
                                    Log.error("Exception in parsing", e.toString());
                                }
                                targetVsAchievements.add(targetVsAchievement);
                            }
                            // Reached only when resultTargetVsAchievement is an array. If the key
                            // is missing, the list stays empty while the table on screen keeps its
                            // previous rows.
                            createView();
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                Log.error("parseLogin Exception", e.toString());
            }
        }
    }

    /**
     * Turns the attendance summary into key/value pairs and redraws the attendance strip. Each
     * pair becomes one weighted column, except the Attendance, AttendanceId and
     * AbbreviationsDescription keys; the last of these fills the abbreviations label instead.
     */
    private void parseAttedanceSummary(Object object_attendance_summary) {
        ArrayList<AttendanceDashboard> attendanceDashboards = new ArrayList<>();
        try {
            if (object_attendance_summary instanceof JSONObject) {
                Log.error("parseAndSaveAttendanceSummary JSONObject", object_attendance_summary.toString());
                JSONObject jsonObject = (JSONObject) object_attendance_summary;

                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    AttendanceDashboard attendanceDashboard = new AttendanceDashboard();
                    String key = iterator.next().toString();
                    // If a lookup throws, the catch only logs it, and the pairs already collected
                    // are still drawn below.
                    String value = jsonObject.getString(key);
                    attendanceDashboard.setKey(key);
                    attendanceDashboard.setValue(value);
                    attendanceDashboards.add(attendanceDashboard);
                }
            } else if (object_attendance_summary instanceof JSONArray) {
                Log.error("parseAndSaveAttendanceSummary JSONArray", object_attendance_summary.toString());
                JSONArray jsonArray = (JSONArray) object_attendance_summary;
                // For an array, the pairs of all elements are joined in order; for example, two
                // elements that each have keys P and A give four columns: P, A, P, A.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        AttendanceDashboard attendanceDashboard = new AttendanceDashboard();
                        String key = iterator.next().toString();
                        String value = jsonObject.getString(key);
                        attendanceDashboard.setKey(key);
                        attendanceDashboard.setValue(value);
                        attendanceDashboards.add(attendanceDashboard);
                    }
                }
            }
        } catch (Exception e) {
            Log.error("parseAndSaveAttendanceSummary Exception", e.toString());
        }


        LinearLayout linearLayout_attendance = (LinearLayout) rootView.findViewById(R.id.linearLayout_attendance);
        // Cleared before adding, so each reply replaces the columns instead of appending to them.
        linearLayout_attendance.removeAllViews();
        for (AttendanceDashboard attendanceDashboard : attendanceDashboards) {
            if (!attendanceDashboard.getKey().equals("Attendance") && !attendanceDashboard.getKey().equals("AbbreviationsDescription") && !attendanceDashboard.getKey().equals("AttendanceId")) {
                LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.attendance_column_view, null, false);
                // A weight of 1.0 on every column shares the strip's spare width equally among
                // them, whatever the number of kept keys.
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f));
                TextView textView_attendance_menu = (TextView) linearLayout.findViewById(R.id.textView_attendance_menu);
                TextView textView_attendance = (TextView) linearLayout.findViewById(R.id.textView_attendance);

                textView_attendance_menu.setText(attendanceDashboard.getKey());

                textView_attendance.setText(attendanceDashboard.getValue());
                textView_attendance.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_bg_reset));
                linearLayout_attendance.addView(linearLayout);
            } else {
                // Of the three excluded keys, only AbbreviationsDescription is displayed, with a
                // fixed prefix; Attendance and AttendanceId are dropped.
                if (attendanceDashboard.getKey().equals("AbbreviationsDescription")) {
                    TextView textView = (TextView) rootView.findViewById(R.id.textView_abbreviations_description);
                    textView.setText("Abbreviations Description : " + attendanceDashboard.getValue());
                }
            }

        }

    }

    /**
     * Clears the table, then adds the header followed by one row per list item, so the header
     * always sits in the first row.
     */
    private void createView() {
        tableLayout.removeAllViews();
        addHeader();
        addRows();
    }

    /**
     * Each row shows the model, target quantity, achievement quantity and LMTD quantity in that
     * order; the value and percent fields parsed into each item are not displayed here.
     */
    private void addRows() {
        for (int i = 0; i < targetVsAchievements.size(); i++) {
            TargetVsAchievement targetVsAchievement = targetVsAchievements.get(i);
            TableRow tableRow = new TableRow(getActivity());
            tableRow.addView(getRowColumn(targetVsAchievement.getModel()));
            tableRow.addView(getRowColumn(targetVsAchievement.getTGTQty()));
            tableRow.addView(getRowColumn(targetVsAchievement.getAchQty()));
            tableRow.addView(getRowColumn(targetVsAchievement.getLMTDAchQty()));
            tableLayout.addView(tableRow);
        }
    }

    private void addHeader() {
        TableRow tableRow = new TableRow(getActivity());
        tableRow.addView(getHeaderColumn("Model"));
        // The header labels follow the column order used in addRows; the newline puts the unit
        // under each label.
        tableRow.addView(getHeaderColumn("TGT\n(Qty.)"));
        tableRow.addView(getHeaderColumn("Ach.\n(Qty.)"));
        tableRow.addView(getHeaderColumn("LMTD Ach.\n(Qty.)"));
        tableLayout.addView(tableRow);
    }


    /**
     * Uses an EditText that cannot take focus or clicks as the cell, so it keeps EditText styling
     * but cannot be edited. FILL_PARENT in both directions makes the cells stretch to the row's
     * size.
     */
    private View getHeaderColumn(String name) {
        EditText textView = new EditText(getActivity());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setText(name);
        textView.setTextColor(getResources().getColor(R.color.white));

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);

        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_bg_gray));
        return textView;
    }

    /**
     * Same cell as getHeaderColumn, but with black text on the reset background, for data rows.
     */
    private View getRowColumn(String name) {
        EditText textView = new EditText(getActivity());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setText(name);
        textView.setTextColor(getResources().getColor(R.color.black));
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT);
        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_bg_reset));
        return textView;
    }

    /**
     * Builds a plain TextView cell with purple text and the same layout and background as the data
     * cells.
     */
    private View getBottomColumn(String name) {
        TextView textView = new TextView(getActivity());
        textView.setText(name);
        textView.setTextColor(getResources().getColor(R.color.purple));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_bg_reset));
        return textView;
    }

}

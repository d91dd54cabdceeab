/*
 * Shows the logged-in user's target and achievement figures per model as a table: a header row,
 * one row per model and a bold Total row. Each onResume posts a request, and the reply is parsed
 * into targetVsAchievements. createView then clears the table and rebuilds it from that list. The
 * three cell helpers differ only in text color, background and boldness, and every row uses the
 * same eight-column order. One shared instance is kept until onDestroy, and it holds on to
 * rootView and the list.
 */
package infocus.vfc.com.infocus.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.entity.TargetVsAchievement;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetVsAchievementFragment extends BaseFragment implements EventCallBack {

    private String TAG = "TargetVsAchievementFragment";
    /**
     * One shared instance until the screen is destroyed, so rootView and targetVsAchievements last
     * as long as the screen.
     */
    private static TargetVsAchievementFragment targetVsAchievementFragment;
    private View rootView;
    /**
     * Looked up again on every onCreateView because rootView is reused; createView adds all of its
     * rows as TableRows.
     */
    LinearLayout tableLayout;
    private ArrayList<TargetVsAchievement> targetVsAchievements=new ArrayList<>();

    public TargetVsAchievementFragment(){

    }

    public static TargetVsAchievementFragment getInstance(){
        if(targetVsAchievementFragment==null){
            targetVsAchievementFragment=new TargetVsAchievementFragment();
        }
        return targetVsAchievementFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.target_vs_achievement_fragment, container, false);
        }
        tableLayout=(LinearLayout)rootView.findViewById(R.id.tableLayout);
        return rootView;
    }

    /**
     * Sends {"objEntity_UserManager":{"LoginId":...}}, with LoginId read from the PREF_USER_NAME
     * preference (default ""), without a connectivity check, so the request is posted even
     * offline.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.target_vs_achievement));
        // Runs on every resume, so each return to the screen rebuilds the whole table from a fresh
        // reply.
        requestTargetVsAchievement();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        targetVsAchievementFragment = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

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
        enableClickEvent();
        if (response == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");
                // A false Status is the branch that reads the payload; a true one shows the
                // server's Error text and leaves the table as it was.
                if (!jsonObject_result.getBoolean("Status")) {
                    // Cleared first so each reply replaces the previous rows instead of adding to
                    // them.
                    targetVsAchievements.clear();
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("resultTargetVsAchievement");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            TargetVsAchievement targetVsAchievement=new TargetVsAchievement();
                            // A row with a missing field is still added; the fields after the
                            // failing one stay unset, and addBottomRow cannot parse them.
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
                        // The table is drawn before the empty check, so an empty reply still shows
                        // the header and a Total row of zeros under the message.
                        createView();
                        if(targetVsAchievements.size()==0)
                        {
                            showMessageDialog("No record found.");
                        }
                    } catch (Exception e) {
                        Log.error("Target parseAndSaveAttendance Exception", e.toString());
                    }
                } else {
                    showMessageDialog(jsonObject_result.getString("Error"));
                }
            } catch (Exception e) {
                Log.error("parseLogin Exception", e.toString());
            }
        }
    }

    private void createView() {
        // Clearing first means repeated replies redraw the table rather than stacking copies; the
        // header, rows and total are then added in that order.
        tableLayout.removeAllViews();
        addHeader();
        addRows();
        addBottomRow();
    }

    private void addBottomRow() {
        // Totals are int sums, and each summed field must be a whole-number string for Integer.parseInt.
        // A decimal, blank or null value throws and stops the Total row from being added.
        int TGTQty=0;
        int TGTVal=0;
        int AchQty=0;
        int AchVal=0;
        int Ach=0;
        int LMTDAchQty=0;
        int LMTDVal=0;
        // Ach is not summed per row; only the six quantity and value fields are added up. The sums
        // are plain ints, so totals past Integer.MAX_VALUE wrap around to negative numbers.
        for (int i = 0; i < targetVsAchievements.size(); i++) {
            TargetVsAchievement targetVsAchievement=targetVsAchievements.get(i);

            TGTQty+=Integer.parseInt(targetVsAchievement.getTGTQty());
            TGTVal+=Integer.parseInt(targetVsAchievement.getTGTVal());
            AchQty+=Integer.parseInt(targetVsAchievement.getAchQty());
            AchVal+=Integer.parseInt(targetVsAchievement.getAchVal());
            LMTDAchQty+=Integer.parseInt(targetVsAchievement.getLMTDAchQty());
            LMTDVal+=Integer.parseInt(targetVsAchievement.getLMTDVal());
        }
        // The % Ach total is the overall ratio, achieved over target quantity, not a sum of the
        // rows' percentages: 1 of 10 and 0 of 5 give 6.
        Ach=TGTQty==0?0:AchQty*100/TGTQty;
        TableRow tableRow = new TableRow(getActivity());
        // These eight cells must stay in the same order as the eight headers in addHeader.
        tableRow.addView(getBottomColumn("Total"));
        tableRow.addView(getBottomColumn(""+TGTQty));
        tableRow.addView(getBottomColumn(""+TGTVal));
        tableRow.addView(getBottomColumn(""+AchQty));
        tableRow.addView(getBottomColumn(""+AchVal));
        tableRow.addView(getBottomColumn(""+Ach));
        tableRow.addView(getBottomColumn(""+LMTDAchQty));
        tableRow.addView(getBottomColumn(""+LMTDVal));
        tableLayout.addView(tableRow);
    }

    private void addRows() {
        for (int i = 0; i < targetVsAchievements.size(); i++) {
            TargetVsAchievement targetVsAchievement=targetVsAchievements.get(i);
            TableRow tableRow = new TableRow(getActivity());
            // Row cells show the received strings as they are, with no formatting; the % Ach
            // column shows the server's own AchievementPercent.
            tableRow.addView(getRowColumn(targetVsAchievement.getModel()));
            tableRow.addView(getRowColumn(targetVsAchievement.getTGTQty()));
            tableRow.addView(getRowColumn(targetVsAchievement.getTGTVal()));
            tableRow.addView(getRowColumn(targetVsAchievement.getAchQty()));
            tableRow.addView(getRowColumn(targetVsAchievement.getAchVal()));
            tableRow.addView(getRowColumn(targetVsAchievement.getAch()));
            tableRow.addView(getRowColumn(targetVsAchievement.getLMTDAchQty()));
            tableRow.addView(getRowColumn(targetVsAchievement.getLMTDVal()));
            tableLayout.addView(tableRow);
        }

    }

    private void addHeader() {
        TableRow tableRow = new TableRow(getActivity());
        tableRow.addView(getHeaderColumn("Model"));
        // The \n splits a header into two lines inside its cell.
        tableRow.addView(getHeaderColumn("TGT\n(Qty.)"));
        tableRow.addView(getHeaderColumn("TGT\n(Val.)"));
        tableRow.addView(getHeaderColumn("Ach.\n(Qty.)"));
        tableRow.addView(getHeaderColumn("Ach.\n(Val.)"));
        tableRow.addView(getHeaderColumn("% Ach"));
        tableRow.addView(getHeaderColumn("LMTD Ach.\n(Qty.)"));
        tableRow.addView(getHeaderColumn("LMTD Ach.\n(Val.)"));
        tableLayout.addView(tableRow);
    }

    /**
     * Header cells: white text, centered, on the custom_bg_select drawable.
     */
    private View getHeaderColumn(String s) {
        TextView textView=new TextView(getActivity());
        textView.setText(s);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_bg_select));
        return textView;
    }

    /**
     * Data cells: black text, centered, on the custom_bg_reset drawable.
     */
    private View getRowColumn(String s) {
        TextView textView=new TextView(getActivity());
        textView.setText(s);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_bg_reset));
        return textView;
    }

    /**
     * Total cells: like the data cells, but bold and purple.
     */
    private View getBottomColumn(String s) {
        TextView textView=new TextView(getActivity());
        textView.setText(s);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(getResources().getColor(R.color.purple));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_bg_reset));
        return textView;
    }
}

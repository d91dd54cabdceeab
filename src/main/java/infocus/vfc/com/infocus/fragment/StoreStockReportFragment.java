/*
 * Shows the logged-in user's store stock as a list of models and, when a model is tapped, pops up
 * a dialog listing its IMEI numbers. Each onResume posts a stock request, and the reply refills
 * storeStocks in place before the adapter is notified. A tap saves the model name and posts a
 * second request for that model. Both replies come back through onNetworkTaskCompletion, which
 * tells them apart by the method name each request was sent with. The shared instance keeps its
 * root view, header and list between view rebuilds.
 */
package infocus.vfc.com.infocus.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.adapter.StoreStockAdapter;
import infocus.vfc.com.infocus.adapter.StoreStockMEIAdapter;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.entity.StoreStock;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreStockReportFragment extends BaseFragment implements EventCallBack {
    private String TAG = "StoreStockReportFragment";
    private static StoreStockReportFragment storeStockReportFragment;
    private View rootView;
    private ListView listView;
    private StoreStockAdapter storeStockAdapter;
    /**
     * The adapter made in onCreate wraps this list, so it is only cleared and refilled in place
     * and never replaced; assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<StoreStock> storeStocks = new ArrayList<>();
    /**
     * Set on each tap and read when the IMEI reply arrives, to title the dialog; a later tap
     * overwrites it before that reply is handled.
     */
    private String model_name = "";

    public StoreStockReportFragment() {
    }

    /**
     * One shared instance until the screen is destroyed, so the fields below, including rootView
     * and storeStocks, last as long as the screen.
     */
    public static StoreStockReportFragment getInstance() {
        if (storeStockReportFragment == null) {
            storeStockReportFragment = new StoreStockReportFragment();
        }
        return storeStockReportFragment;
    }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per instance over storeStocks; onCreateView only rebinds this same adapter to
        // the list.
        storeStockAdapter=new StoreStockAdapter(getActivity(),storeStocks);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        // The inflated tree is kept across onCreateView calls, so listView, its adapter and its
        // click listener are looked up and set again on every call, while the header must not be
        // added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.store_stock_report_fragment, container, false);
        }
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(storeStockAdapter);
        // Must run after listView is found; the header is what makes list positions one ahead of
        // storeStocks indexes.
        addListHeader();
        setEvent();
        return rootView;
    }

    private void setEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position < 1) {
                    return;
                }
                // Subtracting one turns a list position into a storeStocks index: tapping position
                // 3 reads the entry at index 2.
                model_name = storeStocks.get(position-1).getModelName();
                Log.error("model name", model_name);
                requestIMEI(storeStocks.get(position-1).getModelID());
            }
        });
    }

    /**
     * Sends {"objEntity_UserManager":{"LoginId":..., "ModelId":...}}, with LoginId read from the
     * PREF_USER_NAME preference (default ""); with no connection it shows a dialog and sends
     * nothing.
     */
    private void requestIMEI(String modelID) {
        if (Util.isConnectingToInternet(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject jsonObject_inner = new JSONObject();
                jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
                jsonObject_inner.put("ModelId", modelID);
                jsonObject.put("objEntity_UserManager", jsonObject_inner);
                Log.error("jsonObject", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new CallWebServiceAsyncTask(getActivity(), this, "SyncIMEINo", "", jsonObject.toString()).execute();
        } else {
            showMessageDialog(getResources().getString(R.string.check_internet));
        }
    }

    private void addListHeader() {
        // Checking the header count keeps a reused rootView from getting a second header row,
        // which would shift every position by one more.
        if (listView.getHeaderViewsCount() == 0) {
            LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.header_row_store_stock, null);
            listView.addHeaderView(linearLayout);
        }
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
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.store_stock_report));
        // Runs on every resume, so the list is fetched again each time the screen comes back.
        requestStoreStock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        storeStockReportFragment = null;
    }

    /**
     * The same body as requestIMEI without ModelId, sent under a different method name so the
     * reply takes the stock branch.
     */
    private void requestStoreStock() {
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
            new CallWebServiceAsyncTask(getActivity(), this, "SyncStoreStockReport_And_IMEINo", "", jsonObject.toString()).execute();
        } else {
            showMessageDialog(getResources().getString(R.string.check_internet));
        }
    }

    @Override
    public void onNetworkTaskCompletion(String response, String method) {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        enableClickEvent();
        // A null response is handled as a lost connection: a toast and a message dialog, and the
        // list is left unchanged.
        if (response == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");
                // A false Status is the branch that reads the payload; a true one shows the
                // server's Error text instead.
                if (!jsonObject_result.getBoolean("Status")) {
                    if (method.equals("SyncStoreStockReport_And_IMEINo")) {
                        // Cleared before parsing, so a missing or unreadable array leaves an empty
                        // list, and the adapter is still notified below.
                        storeStocks.clear();
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("resultStoreStockReport");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                StoreStock storeStock=new StoreStock();
                                // If a field is missing, the row is still added with whatever
                                // fields were set before the failure.
                                try {
                                    storeStock.setModelID(jsonObject.getString("ModelID"));
                                    storeStock.setModelName(jsonObject.getString("ModelName"));
                                    storeStock.setQty(jsonObject.getString("Qty"));
                                } catch (Exception e) {
                                    Log.error("Exception in parsing", e.toString());
                                }
                                storeStocks.add(storeStock);
                            }
                        } catch (Exception e) {
                            Log.error("NoticeBoardFragment parseAndSaveAttendance Exception", e.toString());
                        }
                        storeStockAdapter.notifyDataSetChanged();
                    }
                    else if (method.equals("SyncIMEINo")) {
                        try {
                            ArrayList<String> arrayList_imei=new ArrayList<>();
                            // Entries without IMEINO1 are skipped, and the dialog opens even when
                            // no numbers were read.
                            JSONArray jsonArray = jsonObject.getJSONArray("resultIMEINO");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                try {
                                    arrayList_imei.add(jsonObject.getString("IMEINO1"));
                                } catch (Exception e) {
                                    Log.error("Exception in parsing", e.toString());
                                }
                                }
                            openImeiDialog(arrayList_imei);
                        } catch (Exception e) {
                            Log.error("NoticeBoardFragment parseAndSaveAttendance Exception", e.toString());
                        }
                    }
                } else {
                    showMessageDialog(jsonObject_result.getString("Error"));
                }
            } catch (Exception e) {
                Log.error("parseLogin Exception", e.toString());
            }
        }
    }

    /**
     * The dialog's content is a ListView built in code, separate from the screen's listView field.
     */
    private void openImeiDialog(ArrayList<String> arrayList_imei) {
        ListView listView=new ListView(getActivity());
        listView.setAdapter(new StoreStockMEIAdapter(getContext(),arrayList_imei));
        Dialog dialog=new Dialog(getActivity());
        dialog.setContentView(listView);
        dialog.setTitle(model_name);
        dialog.show();
    }
}

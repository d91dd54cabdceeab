/*
 * Screen where the user enters a sales quantity for each competition company and submits them to
 * the web service. The company list is read from the local database once in onCreate, and
 * createCompetitionCompanyView inflates one row per company in list order. Submit walks the rows
 * by the same index to pair each quantity with its company id. A click flag blocks repeat submits
 * until a local check fails or the network task calls onNetworkTaskCompletion, which shows the
 * server message and, on a failed status, rebuilds the rows.
 */
package infocus.vfc.com.infocus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.entity.CompetitionCompany;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionSalesTrackingFragment extends BaseFragment implements EventCallBack {

    private String TAG = "CompetitionSalesTrackingFragment";
    private static CompetitionSalesTrackingFragment competitionSalesTrackingFragment;
    private View rootView;
    private LinearLayout linearLayout;
    private EditText editText_submit;
    /**
     * Set by a submit click and cleared in onCreateView, on each local failure and on every
     * network reply.
     */
    private boolean isButtonClicked = false;
    /**
     * Row i of linearLayout shows element i of this list, and submit relies on that order.
     */
    private ArrayList<CompetitionCompany> arrayList_competitionCompanies;

    public CompetitionSalesTrackingFragment() {}

    /**
     * A single instance is reused for every navigation to this screen until it is destroyed.
     */
    public static CompetitionSalesTrackingFragment getInstance() {
        if (competitionSalesTrackingFragment == null) {
            competitionSalesTrackingFragment = new CompetitionSalesTrackingFragment();
        }
        return competitionSalesTrackingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded only here, so refreshAppData redraws from this copy and does not reread the
        // database.
        arrayList_competitionCompanies = DatabaseHelper.getDBInstance(getActivity()).getAllCompetitionCompany();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        // A freshly created view starts with submit allowed.
        enableClickEvent();

        // The shared instance keeps its inflated view across view rebuilds, so the layout is
        // inflated once per instance.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.competition_sales_tracking_fragment, container, false);

        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        editText_submit = (EditText) rootView.findViewById(R.id.editText_submit);

        // Rows are rebuilt each time the view is created, which clears any quantities already
        // entered.
        createCompetitionCompanyView();

        setEvent();
        return rootView;
    }

    private void setEvent() {
        editText_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second submit while one is pending, as the other forms do.
                if (!isButtonClicked) {
                    disableClickEvent();
                    submitCompetitionCompany();
                }
            }
        });
    }

    private void submitCompetitionCompany() {
        // With no rows, nothing is sent and no message is shown.
        if (linearLayout.getChildCount() != 0) {

            boolean isValueEntered = false;
            try {

                JSONArray jsonArray_inner = new JSONArray();

                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    LinearLayout linearLayout_innerView = (LinearLayout) linearLayout.getChildAt(i);
                    EditText editText = (EditText) linearLayout_innerView.findViewById(R.id.editText);

                    // Empty and zero quantities are skipped. Text that is not an integer throws
                    // NumberFormatException, which the catch below handles by clearing the flag
                    // and logging, with no dialog.
                    if (!editText.getText().toString().trim().equals("") && Integer.parseInt(editText.getText().toString().trim()) != 0) {

                        isValueEntered = true;

                        JSONObject jsonObject = new JSONObject();

                        // The row index picks the company because the rows were added in list
                        // order.
                        jsonObject.put("CompanyId", arrayList_competitionCompanies.get(i).getId());
                        jsonObject.put("SaleQnty", Integer.parseInt(editText.getText().toString().trim()));

                        jsonArray_inner.put(jsonObject);
                    }
                }

                if (isValueEntered) {

                    if (Util.isConnectingToInternet(getActivity())) {

                        // Sends a body such as
                        // {"competitionSalesTracking":{"LoginId":"u1","CompetitionSalesTrackingData":[{"CompanyId":3,"SaleQnty":12}]}}.
                        // LoginId comes from the saved user-name preference and is empty if none
                        // is stored.
                        JSONObject jsonObject_inner = new JSONObject();
                        jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
                        jsonObject_inner.put("CompetitionSalesTrackingData", jsonArray_inner);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("competitionSalesTracking", jsonObject_inner);

                        Log.error("Json", jsonObject.toString());

                        // The task reports back through onNetworkTaskCompletion with the method
                        // name given here, and the flag stays set until then.
                        new CallWebServiceAsyncTask(getActivity(), this, "SubmitCompetitionSalesTracking", "", jsonObject.toString()).execute();

                    } else {
                        showMessageDialog(getResources().getString(R.string.check_internet));
                        enableClickEvent();
                    }

                } else {
                    showMessageDialog("Please enter quantity");
                    enableClickEvent();
                }

            } catch (Exception e) {
                enableClickEvent();
                Log.error("exception", e.toString());
            }
        }
    }

    private void createCompetitionCompanyView() {
        // Clearing first keeps exactly one row per company when this runs again from
        // refreshAppData or onCreateView.
        linearLayout.removeAllViews();
        if (arrayList_competitionCompanies.size() != 0) {
            for (int i = 0; i < arrayList_competitionCompanies.size(); i++) {

                // Each row layout must hold the TextView with id textView and the EditText with id
                // editText that submit reads.
                LinearLayout linearLayout_innerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.row_competition_companies, null);
                TextView textView = (TextView) linearLayout_innerView.findViewById(R.id.textView);
                textView.setText(arrayList_competitionCompanies.get(i).getValue());
                linearLayout.addView(linearLayout_innerView);
            }
        }
    }

    public void refreshAppData() {
        createCompetitionCompanyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // get a reference to the ActionBar
        final ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();

        // The host is cast to HomeActivity just above, so any other host throws ClassCastException
        // before these calls run.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.competition_sales_tracking));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        competitionSalesTrackingFragment = null;
    }

    public void enableClickEvent() {
        isButtonClicked = false;
    }

    public void disableClickEvent() {
        isButtonClicked = true;
    }


    @Override
    public void onNetworkTaskCompletion(String response, String method) {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        // Any reply, including a failed one, allows submitting again.
        enableClickEvent();
        // A null response is treated as no connection and is reported by both a toast and the
        // dialog.
        if (response == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));
        } else {
            try {

                // The reply must hold a resultStaus object with a Status boolean and an Error
                // string. A missing field falls into the catch and is only logged.
                JSONObject jsonObject_result = new JSONObject(response).getJSONObject("resultStaus");

                // On a false Status for the submit call, the Error text is shown and the rows are
                // rebuilt, which clears the entered quantities. For any other method, a false
                // Status shows nothing.
                if (!jsonObject_result.getBoolean("Status")) {

                    if (method.equals("SubmitCompetitionSalesTracking")) {
                        showMessageDialog(jsonObject_result.getString("Error"));
                        refreshAppData();
                    }

                } else {
                    // On a true Status, the message shown is still read from the Error field.
                    showMessageDialog(jsonObject_result.getString("Error"));
                }


            } catch (Exception e) {
                Log.error("parseLogin Exception", e.toString());
            }
        }
    }
}

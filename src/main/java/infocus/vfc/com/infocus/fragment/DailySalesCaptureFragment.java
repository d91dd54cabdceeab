/*
 * Records one retail sale. Category, sub-category, model and colour spinners are loaded step by
 * step from the local database, and each choice fills the next level. Choosing a colour asks a web
 * service for the matching IMEI numbers. The submit control validates the form and posts it as
 * JSON. Both network calls answer through onNetworkTaskCompletion, told apart by their action
 * string. onCreate must build the adapters and load categories before onCreateView binds them, and
 * onStart clears the form once for each newly created view.
 */
package infocus.vfc.com.infocus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.adapter.IMEIAdapter;
import infocus.vfc.com.infocus.adapter.ModelAdapter;
import infocus.vfc.com.infocus.adapter.ModelColorAdapter;
import infocus.vfc.com.infocus.adapter.ProductCategoryAdapter;
import infocus.vfc.com.infocus.adapter.ProductSubCategoryAdapter;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.dao.DatabaseHelper;
import infocus.vfc.com.infocus.entity.Model;
import infocus.vfc.com.infocus.entity.ModelColor;
import infocus.vfc.com.infocus.entity.ProductCategory;
import infocus.vfc.com.infocus.entity.ProductSubCategory;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailySalesCaptureFragment extends BaseFragment implements EventCallBack {
    /**
     * Single shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static DailySalesCaptureFragment dailySalesCaptureFragment;
    private DatabaseHelper databaseHelper;

    /**
     * Kept across onCreateView calls so the layout is inflated only once per instance.
     */
    private View rootView;

    private String TAG = "DailySalesCaptureFragment";

    /**
     * editText_submit acts as the submit button through the click listener set in setEvent.
     */
    private EditText editText_outlet_name, editText_selling_price, editText_customer_name, editText_mobile_number, editText_email, editText_remarks_feedback, editText_submit;

    private Spinner spinner_product_category;
    private ProductCategoryAdapter productCategoryAdapter;
    /**
     * The same list object is given to its adapter in onCreate, and listeners later refill it in
     * place before notifying. List index and spinner position therefore line up, and position 0
     * stands for nothing chosen.
     */
    private ArrayList<ProductCategory> productCategories = new ArrayList<>();

    private Spinner spinner_product_sub_category;
    private ProductSubCategoryAdapter productSubCategoryAdapter;
    private ArrayList<ProductSubCategory> productSubCategories = new ArrayList<>();

    private Spinner spinner_model_name;
    private ModelAdapter modelAdapter;
    private ArrayList<Model> models = new ArrayList<>();

    private Spinner spinner_model_color;
    private ModelColorAdapter modelColorAdapter;
    private ArrayList<ModelColor> modelColors = new ArrayList<>();

    private Spinner spinner_imei;
    private IMEIAdapter imeiAdapter;
    /**
     * Parallel to imeis_id: at index i, imeis holds the IMEI shown in the spinner and imeis_id
     * holds the StoreStockCaptureID sent on submit for that row.
     */
    private ArrayList<String> imeis = new ArrayList<>();
    private ArrayList<String> imeis_id = new ArrayList<>();

    private Spinner spinner_gender, spinner_age;

    /**
     * Double-submit guard. It is set on a submit click and cleared by enableClickEvent after a
     * validation failure, when offline, on a build exception, or when any network reply arrives.
     */
    private boolean isButtonClicked = false;

    /**
     * Public so that the system can make the fragment again when it restores the activity; the app
     * takes its instance from getInstance.
     */
    public DailySalesCaptureFragment() {
    }

    /**
     * Creates the instance on first call and returns that same object until onDestroy clears it.
     */
    public static DailySalesCaptureFragment getInstance() {
        if (dailySalesCaptureFragment == null) {
            dailySalesCaptureFragment = new DailySalesCaptureFragment();
        }
        return dailySalesCaptureFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before fillSyncedData at the end of this method, which reads categories
        // through this helper.
        databaseHelper = DatabaseHelper.getDBInstance(getActivity());

        productCategoryAdapter = new ProductCategoryAdapter(getActivity(), productCategories);

        productSubCategoryAdapter = new ProductSubCategoryAdapter(getActivity(), productSubCategories);

        modelAdapter = new ModelAdapter(getActivity(), models);

        modelColorAdapter = new ModelColorAdapter(getActivity(), modelColors);

        imeiAdapter = new IMEIAdapter(getActivity(), imeis);

        // Runs after the category adapter exists because fillSyncedData notifies it.
        fillSyncedData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.error(TAG, "onCreateView");

        // Each new view starts with the submit guard open.
        enableClickEvent();

        // onStart reads this flag so refreshAppData runs only after the view fields below have
        // been found.
        isViewCreatedFirstTime = true;

        // On a later call the existing layout is reused, and the lookups below simply find the
        // same views again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.daily_sales_capture_fragment, container, false);
        }

        editText_outlet_name = (EditText) rootView.findViewById(R.id.editText_outlet_name);

        spinner_product_category = (Spinner) rootView.findViewById(R.id.spinner_product_category);

        spinner_product_sub_category = (Spinner) rootView.findViewById(R.id.spinner_product_sub_category);

        spinner_model_name = (Spinner) rootView.findViewById(R.id.spinner_model_name);

        spinner_model_color = (Spinner) rootView.findViewById(R.id.spinner_model_color);

        spinner_imei = (Spinner) rootView.findViewById(R.id.spinner_imei);

        editText_selling_price = (EditText) rootView.findViewById(R.id.editText_selling_price);

        editText_customer_name = (EditText) rootView.findViewById(R.id.editText_customer_name);

        editText_mobile_number = (EditText) rootView.findViewById(R.id.editText_mobile_number);

        editText_email = (EditText) rootView.findViewById(R.id.editText_email);

        spinner_gender = (Spinner) rootView.findViewById(R.id.spinner_gender);

        spinner_age = (Spinner) rootView.findViewById(R.id.spinner_age);

        editText_remarks_feedback = (EditText) rootView.findViewById(R.id.editText_remarks_feedback);

        editText_submit = (EditText) rootView.findViewById(R.id.editText_submit);

        spinner_product_category.setAdapter(productCategoryAdapter);

        spinner_product_sub_category.setAdapter(productSubCategoryAdapter);

        spinner_model_name.setAdapter(modelAdapter);

        spinner_model_color.setAdapter(modelColorAdapter);

        spinner_imei.setAdapter(imeiAdapter);

        // Input limits and listeners are attached only after every view field above is assigned,
        // since the listeners use several of them.
        setFilters();

        setEvent();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clears the form once per created view, not on every return to the started state.
        if (isViewCreatedFirstTime) {

            refreshAppData();

            isViewCreatedFirstTime = false;
        }
    }

    /**
     * Set in onCreateView and cleared in onStart after the first refresh.
     */
    private boolean isViewCreatedFirstTime = false;

    private void setFilters() {
        // Passes 50 for the customer name and 250 for the remarks to the Util helpers along with
        // each field.
        Util.checkNameValidation(getActivity(), editText_customer_name, 50);

        Util.checkAddressValidation(getActivity(), editText_remarks_feedback, 250);
    }

    private void setEvent() {
        spinner_product_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real choice, say position 3, loads sub-categories for
                // productCategories.get(3). Position 0 empties the sub-category list instead.
                // Either way the next spinner goes back to position 0.
                if (spinner_product_category.getSelectedItemPosition() != 0) {
                    productSubCategories.clear();
                    // Uses i directly as a list index, which relies on spinner positions matching
                    // productCategories indices.
                    productSubCategories.addAll(databaseHelper.getAllProductSubCategoryByProductCategoryId(getActivity(), productCategories.get(i).getId()));
                    productSubCategoryAdapter.notifyDataSetChanged();

                    spinner_product_sub_category.setSelection(0);
                } else {
                    productSubCategories.clear();
                    productSubCategoryAdapter.notifyDataSetChanged();

                    spinner_product_sub_category.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_product_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern one level down: a sub-category choice loads its models, and
                // position 0 empties them.
                if (spinner_product_sub_category.getSelectedItemPosition() != 0) {
                    models.clear();
                    models.addAll(databaseHelper.getAllModelByProductSubCategoryId(getActivity(), productSubCategories.get(i).getId()));
                    modelAdapter.notifyDataSetChanged();

                    spinner_model_name.setSelection(0);
                } else {
                    models.clear();
                    modelAdapter.notifyDataSetChanged();

                    spinner_model_name.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_model_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A model choice loads its colours, and position 0 empties the colour list.
                if (spinner_model_name.getSelectedItemPosition() != 0) {
                    modelColors.clear();
                    modelColors.addAll(databaseHelper.getAllModelColorByModelId(getActivity(), models.get(i).getId()));
                    modelColorAdapter.notifyDataSetChanged();

                    spinner_model_color.setSelection(0);
                } else {
                    modelColors.clear();
                    modelColorAdapter.notifyDataSetChanged();

                    spinner_model_color.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_model_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinner_model_color.getSelectedItemPosition() != 0) {
                    // IMEIs come only from the web service, so offline the colour goes back to
                    // position 0 and a dialog explains why.
                    if (Util.isConnectingToInternet(getActivity())) {
                        requestModelIMEIs();
                    } else {
                        spinner_model_color.setSelection(0);

                        showMessageDialog(getResources().getString(R.string.check_internet));
                    }
                } else {
                    // Going back to no colour empties the IMEI spinner.
                    imeis.clear();
                    imeiAdapter.notifyDataSetChanged();

                    spinner_imei.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        editText_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a submission is in progress. The guard is closed before
                // validation so a second quick tap is dropped.
                if (!isButtonClicked) {
                    disableClickEvent();

                    // Each failing branch reopens the guard, because no network reply will come to
                    // do it.
                    if (checkValidation()) {
                        if (Util.isConnectingToInternet(getActivity())) {
                            submitTodaySalesUpdate();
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

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one message shows at
     * a time. Spinners report through a dialog and text fields through setError. The mobile length
     * is measured untrimmed and must be exactly 10, so a 9-digit number fails there. Email is
     * optional: a blank one passes, and otherwise it must pass Util.validate.
     */
    private boolean checkValidation() {
        boolean status = false;

        if (spinner_product_category.getSelectedItemPosition() == 0) {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.text_product_category));
        } else if (spinner_product_sub_category.getSelectedItemPosition() == 0) {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.product_sub_category));
        } else if (spinner_model_name.getSelectedItemPosition() == 0) {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.model_name));
        } else if (spinner_model_color.getSelectedItemPosition() == 0) {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.model_color));
        } else if (spinner_imei.getSelectedItemPosition() == 0) {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.imei));
        } else if (editText_selling_price.getText().toString().trim().equals("")) {
            editText_selling_price.setError("Please fill " + getResources().getString(R.string.selling_price));
        } else if (editText_customer_name.getText().toString().trim().equals("")) {
            editText_customer_name.setError("Please fill " + getResources().getString(R.string.customer_name));
        } else if (editText_mobile_number.getText().toString().trim().equals("")) {
            editText_mobile_number.setError("Please fill " + getResources().getString(R.string.mobile_number));
        } else if (editText_mobile_number.getText().toString().length() != 10) {
            editText_mobile_number.setError(getResources().getString(R.string.error_msg_mobile_number));
        } else if (!editText_email.getText().toString().trim().equals("") && !Util.validate(editText_email.getText().toString().trim())) {
            editText_email.setError("Please enter correct email address.");
        } else if (spinner_gender.getSelectedItemPosition() == 0) {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.gender));
        } else if (spinner_age.getSelectedItemPosition() == 0) {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.age));
        } else {
            status = true;
        }

        return status;
    }

    private void submitTodaySalesUpdate() {
        try {
            JSONObject jsonObject = new JSONObject();

            JSONObject jsonObject_inner = new JSONObject();

            jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));

            jsonObject_inner.put("OutletId", Util.getStringPreferences(getActivity(), "PREF_OUTLET_ID", ""));

            // Each id is read from the list entry at the spinner's current position and sent as a
            // string.
            jsonObject_inner.put("ProductCategory", productCategories.get(spinner_product_category.getSelectedItemPosition()).getId() + "");

            jsonObject_inner.put("ProductSubCategory", productSubCategories.get(spinner_product_sub_category.getSelectedItemPosition()).getId() + "");

            jsonObject_inner.put("ModelID", models.get(spinner_model_name.getSelectedItemPosition()).getId() + "");

            jsonObject_inner.put("ModelColorID", modelColors.get(spinner_model_color.getSelectedItemPosition()).getId() + "");

            // Sends the stock capture id kept in imeis_id at the chosen position, not the IMEI
            // text shown.
            jsonObject_inner.put("IMEINO", imeis_id.get(spinner_imei.getSelectedItemPosition()));

            jsonObject_inner.put("Sellingprice", editText_selling_price.getText().toString());

            jsonObject_inner.put("CustomerName", editText_customer_name.getText().toString().trim());

            jsonObject_inner.put("MobileNo", editText_mobile_number.getText().toString());

            jsonObject_inner.put("EmailId", editText_email.getText().toString().trim());

            // Gender sends the displayed item text, while Ageid1 sends the position number, so the
            // second age option goes as "1".
            jsonObject_inner.put("Gender", spinner_gender.getSelectedItem().toString());

            jsonObject_inner.put("Ageid1", spinner_age.getSelectedItemPosition() + "");

            jsonObject_inner.put("Remarks", editText_remarks_feedback.getText().toString().trim());

            jsonObject.put("objEntity_DailySalesCapture", jsonObject_inner);

            Log.error("jsonObject", jsonObject.toString());

            // The reply arrives in onNetworkTaskCompletion with action "SubmitDailySalesCapture",
            // and the guard stays closed until then.
            new CallWebServiceAsyncTask(getActivity(), this, "SubmitDailySalesCapture", "", jsonObject.toString()).execute();
        } catch (Exception e) {
            Log.error("submitAttendance Exception", e.toString());

            // No request was sent, so the guard is reopened here instead of in the reply handler.
            enableClickEvent();
        }
    }

    private void requestModelIMEIs() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
            // Modelid and modelcolorid go as raw ids here, unlike the string ids in the submit
            // request.
            jsonObject.put("Modelid", models.get(spinner_model_name.getSelectedItemPosition()).getId());
            jsonObject.put("outletid", Util.getStringPreferences(getActivity(), "PREF_OUTLET_ID", ""));
            jsonObject.put("modelcolorid", modelColors.get(spinner_model_color.getSelectedItemPosition()).getId());

            JSONObject jsonObject_wrap = new JSONObject();
            jsonObject_wrap.put("objEntity_DynamicIMEINo", jsonObject);

            Log.error("requestModelIMEIs", jsonObject_wrap.toString());

            // The reply is handled under the action "SyncDynamicIMEINo", which refills the IMEI
            // spinner.
            CallWebServiceAsyncTask callWebServiceAsyncTask = new CallWebServiceAsyncTask(getActivity(), this, "SyncDynamicIMEINo", "", jsonObject_wrap.toString());
            callWebServiceAsyncTask.execute();
        } catch (Exception e) {
            // This path leaves the submit guard unchanged.
            Log.error("Login Exception", e.toString());
        }
    }

    /**
     * Normally refills the existing category list in place and notifies its adapter. When the list
     * is null, it takes the list returned by the database helper instead.
     */
    public void fillSyncedData() {
        if (productCategories != null) {
            productCategories.clear();
            productCategories.addAll(databaseHelper.getAllProductCategory());
            productCategoryAdapter.notifyDataSetChanged();
        } else {
            productCategories = databaseHelper.getAllProductCategory();
        }

    }

    @Override
    public void refreshAppData() {
        // Reloads the outlet name from preferences and blanks the entered fields. Only the
        // category spinner is set back directly; the levels below it are left to their listeners.
        editText_outlet_name.setText(Util.getStringPreferences(getActivity(), "PREF_OUTLET_NAME", ""));
        spinner_product_category.setSelection(0);
        editText_selling_price.setText(null);
        editText_customer_name.setText(null);
        editText_mobile_number.setText(null);
        editText_email.setText(null);
        spinner_gender.setSelection(0);
        spinner_age.setSelection(0);
        editText_remarks_feedback.setText(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host activity to be a HomeActivity.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.daily_sales_capture));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        dailySalesCaptureFragment = null;
    }

    @Override
    public void enableClickEvent() {

        isButtonClicked = false;
    }

    @Override
    public void disableClickEvent() {

        isButtonClicked = true;
    }

    @Override
    public void onNetworkTaskCompletion(String resultData, String action) {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        // Any reply, IMEI list or submission, success or not, reopens the submit guard.
        enableClickEvent();

        // A null result is treated as a connectivity failure and shown both as a toast and as a
        // dialog.
        if (resultData == null) {
            Toast.makeText(getActivity(), getResources()
                    .getString(R.string.check_internet), Toast.LENGTH_LONG)
                    .show();

            showMessageDialog(getResources().getString(R.string.check_internet));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(resultData);

                JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");

                // The branch below treats a false "Status" as success and a true one as a failure
                // described in "Error".
                boolean isError = jsonObject_result.getBoolean("Status");

                if (!isError) {
                    if (action.equals("SyncDynamicIMEINo")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("resultDynamicIMEINO");

                        imeis.clear();
                        imeis_id.clear();

                        // The "NONE" entries sit at index 0 of both lists so that position 0 keeps
                        // meaning nothing chosen. Two returned rows give lists of size 3, with the
                        // real rows at positions 1 and 2.
                        imeis.add("NONE");
                        imeis_id.add("NONE");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            imeis.add(jsonArray.getJSONObject(i).getString("IMEINO"));
                            imeis_id.add(jsonArray.getJSONObject(i).getString("StoreStockCaptureID"));
                        }

                        imeiAdapter.notifyDataSetChanged();
                    } else if (action.equals("SubmitDailySalesCapture")) {
                        // On success the server's "Error" text is shown as the message, and the
                        // form is cleared for the next sale.
                        showMessageDialog(jsonObject_result.getString("Error"));

                        refreshAppData();
                    }
                } else {
                    showMessageDialog(jsonObject_result.getString("Error"));
                }
            } catch (Exception e) {
                // Malformed replies are only logged, and the lists keep whatever they held before
                // the failed step.
                Log.error("parseLogin Exception", e.toString());
            }
        }
    }
}

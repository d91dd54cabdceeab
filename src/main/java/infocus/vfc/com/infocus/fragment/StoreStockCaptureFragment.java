/*
 * Runs a form that records one stocked device for the user's outlet: a chain of four spinners
 * (category, sub-category, model, colour) filled from the local database, two IMEI fields filled
 * by an external barcode scanner, and a submit action that posts the selection to a web service.
 * onCreate builds the adapters over field lists and loads the categories. Each spinner's selection
 * listener then reloads the next list in place. Submitting runs checkValidation, builds a JSON
 * body and starts CallWebServiceAsyncTask, which reports back through onNetworkTaskCompletion. The
 * isButtonClicked flag blocks a second submit until that reply or a failure re-enables it.
 */
package infocus.vfc.com.infocus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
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

import org.json.JSONObject;

public class StoreStockCaptureFragment extends BaseFragment implements EventCallBack
{
    /**
     * One shared instance is kept until the screen is destroyed, so the lists, adapters, flags and
     * root view below last as long as the screen.
     */
    private static StoreStockCaptureFragment storeStockCaptureFragment;
    /**
     * Log tag taken from the class's simple name.
     */
    private String TAG = StoreStockCaptureFragment.class.getSimpleName();
    /**
     * Kept across onCreateView calls, so the layout is inflated once and the same view tree, with
     * its entered values, is handed back each time.
     */
    private View rootView;
    /**
     * Guard against repeated submits: set by disableClickEvent before validation and cleared by
     * enableClickEvent on every failing path and when the server replies.
     */
    private boolean isButtonClicked = false;
    /**
     * isViewCreatedFirstTime makes onStart reset the form once after each onCreateView;
     * isIMEIOneScanned tells onActivityResult which IMEI field the scan result belongs to, since
     * both scans use request code 0.
     */
    private boolean isViewCreatedFirstTime = false, isIMEIOneScanned = false;
    private DatabaseHelper databaseHelper;

    private EditText editText_outlet_name, editText_imei_one, editText_imei_two, editText_submit;
    private Spinner spinner_product_category, spinner_product_sub_category, spinner_model_name, spinner_model_color;

    /**
     * The adapters below wrap these exact list objects, so the lists must be changed in place with
     * clear and addAll, never replaced, or the spinners would keep showing the old lists.
     */
    private ArrayList<ProductCategory> productCategories = new ArrayList<>();
    private ProductCategoryAdapter productCategoryAdapter;
    private ArrayList<ProductSubCategory> productSubCategories = new ArrayList<>();
    private ProductSubCategoryAdapter productSubCategoryAdapter;
    private ArrayList<Model> models = new ArrayList<>();
    private ModelAdapter modelAdapter;
    private ArrayList<ModelColor> modelColors = new ArrayList<>();
    private ModelColorAdapter modelColorAdapter;

    public StoreStockCaptureFragment()
    {
    }

    /**
     * This returns the shared instance and creates it on first call. The constructor is public only
     * so that the system can make the fragment again when it restores the activity.
     */
    public static StoreStockCaptureFragment getInstance()
    {
        if (storeStockCaptureFragment == null)
        {
            storeStockCaptureFragment = new StoreStockCaptureFragment();
        }
        return storeStockCaptureFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The database helper must be set before fillSyncedData runs at the end of this method.
        databaseHelper = DatabaseHelper.getDBInstance(getActivity());

        // Each adapter is built once over its field list; the views made in onCreateView reuse
        // these same adapters.
        productCategoryAdapter = new ProductCategoryAdapter(getActivity(), productCategories);
        productSubCategoryAdapter = new ProductSubCategoryAdapter(getActivity(), productSubCategories);
        modelAdapter = new ModelAdapter(getActivity(), models);
        modelColorAdapter = new ModelColorAdapter(getActivity(), modelColors);

        fillSyncedData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.error(TAG, "onCreateView");

        // A newly created view starts with submit enabled, even if an earlier view was waiting on
        // a reply.
        enableClickEvent();
        isViewCreatedFirstTime = true;

        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.store_stock_capture_fragment, container, false);
        }

        // Views are looked up again on every call, which is harmless when rootView is reused and
        // needed when it was just inflated.
        editText_outlet_name = (EditText) rootView.findViewById(R.id.editText_outlet_name);
        spinner_product_category = (Spinner) rootView.findViewById(R.id.spinner_product_category);
        spinner_product_sub_category = (Spinner) rootView.findViewById(R.id.spinner_product_sub_category);
        spinner_model_name = (Spinner) rootView.findViewById(R.id.spinner_model_name);
        spinner_model_color = (Spinner) rootView.findViewById(R.id.spinner_model_color);
        editText_imei_one = (EditText) rootView.findViewById(R.id.editText_imei_one);
        editText_imei_two = (EditText) rootView.findViewById(R.id.editText_imei_two);
        editText_submit = (EditText) rootView.findViewById(R.id.editText_submit);

        spinner_product_category.setAdapter(productCategoryAdapter);
        spinner_product_sub_category.setAdapter(productSubCategoryAdapter);
        spinner_model_name.setAdapter(modelAdapter);
        spinner_model_color.setAdapter(modelColorAdapter);

        setEvent();

        return rootView;
    }

    private void setEvent()
    {
        // Position 0 of each spinner is treated as "no choice"; any other position indexes
        // straight into the backing list, so list order must match spinner order one to one.
        spinner_product_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (spinner_product_category.getSelectedItemPosition() != 0)
                {
                    // Choosing a category reloads the sub-category list for that category's id and
                    // puts the sub-category spinner back at position 0; choosing position 0
                    // empties the list instead.
                    productSubCategories.clear();

                    productSubCategories.addAll(databaseHelper.getAllProductSubCategoryByProductCategoryId(getActivity(), productCategories.get(position).getId()));

                    productSubCategoryAdapter.notifyDataSetChanged();
                    spinner_product_sub_category.setSelection(0);
                }
                else
                {
                    productSubCategories.clear();

                    productSubCategoryAdapter.notifyDataSetChanged();
                    spinner_product_sub_category.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        spinner_product_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (spinner_product_sub_category.getSelectedItemPosition() != 0)
                {
                    // Same cascade one level down: the chosen sub-category's id selects which
                    // models are loaded.
                    models.clear();

                    models.addAll(databaseHelper.getAllModelByProductSubCategoryId(getActivity(), productSubCategories.get(position).getId()));

                    modelAdapter.notifyDataSetChanged();
                    spinner_model_name.setSelection(0);
                }
                else
                {
                    models.clear();

                    modelAdapter.notifyDataSetChanged();
                    spinner_model_name.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        spinner_model_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (spinner_model_name.getSelectedItemPosition() != 0)
                {
                    // The chosen model's id selects which colours are loaded for the last spinner.
                    modelColors.clear();

                    modelColors.addAll(databaseHelper.getAllModelColorByModelId(getActivity(), models.get(position).getId()));

                    modelColorAdapter.notifyDataSetChanged();
                    spinner_model_color.setSelection(0);
                }
                else
                {
                    modelColors.clear();

                    modelColorAdapter.notifyDataSetChanged();
                    spinner_model_color.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        editText_imei_one.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left,
                // top, right, bottom).
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Only a touch released over the right-hand icon starts a scan. For example,
                    // with a right edge of 700 and a 48-pixel icon, a release at an x of 652 or
                    // more counts; other touches fall through to the normal text handling.
                    if (event.getRawX() >= (editText_imei_one.getRight() - editText_imei_one.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        try
                        {
                            // The flag is set before the scanner starts so that onActivityResult
                            // writes the result into the first field.
                            isIMEIOneScanned = true;
                            // Asks an installed ZXing Barcode Scanner app to scan; if no app
                            // handles this action, startActivityForResult throws and the catch
                            // shows an install hint.
                            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                            intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
                            startActivityForResult(intent, 0);
                            // The old value is cleared at once, so a cancelled scan leaves the
                            // field empty.
                            editText_imei_one.setText(null);

                            return true;
                        }
                        catch (Exception e)
                        {
                            Log.error("bar code e", e.toString());

                            Toast.makeText(getActivity(), "Please Install barcode scanner.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }
        });

        editText_imei_two.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (event.getRawX() >= (editText_imei_two.getRight() - editText_imei_two.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        try
                        {
                            // Clearing the flag sends the next scan result to the second field;
                            // this scan is limited to bar codes.
                            isIMEIOneScanned = false;
                            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                            intent.putExtra("SCAN_MODE", "BAR_CODE_MODE");
                            startActivityForResult(intent, 0);
                            editText_imei_two.setText(null);

                            return true;
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(getActivity(), "Please Install barcode scanner.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }
        });

        editText_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps while a submit is in progress are ignored.
                if (!isButtonClicked)
                {
                    disableClickEvent();
                    // Validation runs first, then the network check; when either fails, the button
                    // is re-enabled so the user can correct the input and try again.
                    if (checkValidation())
                    {
                        if (Util.isConnectingToInternet(getActivity()))
                        {
                            submitStoreStockCapture();
                        }
                        else
                        {
                            showMessageDialog(getResources().getString(R.string.check_internet));
                            enableClickEvent();
                        }
                    }
                    else
                    {
                        enableClickEvent();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Request code 0 is used by both IMEI scans; the target field is chosen by
        // isIMEIOneScanned, not by the code.
        if (requestCode == 0)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

                Log.error("onActivityResult", contents + " : " + format);

                try
                {
                    // Only numeric scan results are accepted as an IMEI
                    Double.parseDouble(contents.trim());

                    // A result must also be exactly 15 characters after trimming. For example,
                    // "356938035643809" is stored, while "12345" or a non-numeric QR payload shows
                    // the "scan correct IMEI" message.
                    if (contents.trim().length() == 15)
                    {
                        if (isIMEIOneScanned)
                        {
                            // The untrimmed text is stored, while the length check used the
                            // trimmed text.
                            editText_imei_one.setText(contents);
                        }
                        else
                        {
                            editText_imei_two.setText(contents);
                        }
                    }
                    else
                    {
                        showMessageDialog(getResources().getString(R.string.please_scan_correct) + getResources().getString(R.string.imei));
                    }
                }
                catch (NumberFormatException e)
                {
                    showMessageDialog(getResources().getString(R.string.please_scan_correct) + getResources().getString(R.string.imei));
                }
            }
        }
    }

    /**
     * Sends the current form as {"objEntity_StoreStockCapture": {...}}, with the user and outlet
     * read from preferences and each spinner's id taken from the list item at its selected
     * position.
     */
    private void submitStoreStockCapture()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();

            JSONObject jsonObject_inner = new JSONObject();

            jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
            jsonObject_inner.put("OutletId", Util.getStringPreferences(getActivity(), "PREF_OUTLET_ID", ""));
            // Ids are turned into strings by appending "", so the service receives text rather
            // than numbers.
            jsonObject_inner.put("ProductCategory", productCategories.get(spinner_product_category.getSelectedItemPosition()).getId() + "");
            jsonObject_inner.put("ProductSubCategory", productSubCategories.get(spinner_product_sub_category.getSelectedItemPosition()).getId() + "");
            jsonObject_inner.put("ModelID", models.get(spinner_model_name.getSelectedItemPosition()).getId() + "");
            jsonObject_inner.put("ModelColorID", modelColors.get(spinner_model_color.getSelectedItemPosition()).getId() + "");
            jsonObject_inner.put("IMEINO1", editText_imei_one.getText().toString());
            jsonObject_inner.put("IMEINO2", editText_imei_two.getText().toString());

            jsonObject.put("objEntity_StoreStockCapture", jsonObject_inner);

            Log.error("jsonObject", jsonObject.toString());

            // The task reports back to this fragment through onNetworkTaskCompletion, with
            // "SubmitStoreStockCapture" as the method name.
            new CallWebServiceAsyncTask(getActivity(), this, "SubmitStoreStockCapture", "", jsonObject.toString()).execute();
        }
        catch (Exception e)
        {
            Log.error("submitAttendance Exception", e.toString());
            // A failure while building the body would otherwise leave submit locked, since no
            // reply will arrive to re-enable it.
            enableClickEvent();
        }
    }

    /**
     * Checks run in form order, and only the first failing one shows its message. The second IMEI
     * is optional and is not length-checked, but it may not equal the first; an empty second field
     * passes because the first must already hold 15 characters.
     */
    private boolean checkValidation()
    {
        boolean valid = false;

        if (spinner_product_category.getSelectedItemPosition() == 0)
        {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.text_product_category));
        }
        else if (spinner_product_sub_category.getSelectedItemPosition() == 0)
        {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.product_sub_category));
        }
        else if (spinner_model_name.getSelectedItemPosition() == 0)
        {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.model_name));
        }
        else if (spinner_model_color.getSelectedItemPosition() == 0)
        {
            showMessageDialog(getResources().getString(R.string.please_select) + getResources().getString(R.string.model_color));
        }
        else if (editText_imei_one.getText().toString().equals(""))
        {
            showMessageDialog(getResources().getString(R.string.please_scan) + getResources().getString(R.string.imei));
        }
        else if (editText_imei_one.getText().toString().length() != 15)
        {
            showMessageDialog(getResources().getString(R.string.please_scan_correct) + getResources().getString(R.string.imei));
        }
        else if (editText_imei_one.getText().toString().equals(editText_imei_two.getText().toString()))
        {
            showMessageDialog("IMEI No.1 and IMEI No.2 cannot be same.");
        }
        else
        {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Runs only on the first start after a view is created, so returning to a started screen
        // keeps what the user entered.
        if (isViewCreatedFirstTime)
        {
            refreshAppData();
            isViewCreatedFirstTime = false;
        }
    }

    @Override
    public void refreshAppData()
    {
        editText_outlet_name.setText(Util.getStringPreferences(getActivity(), "PREF_OUTLET_NAME", ""));
        spinner_product_category.setSelection(0);
        editText_imei_one.setText(null);
        editText_imei_two.setText(null);
    }

    /**
     * Reloads the category list from the database in place and notifies its adapter so the spinner
     * shows the new rows.
     */
    public void fillSyncedData()
    {
        if (productCategories != null)
        {
            productCategories.clear();
            productCategories.addAll(databaseHelper.getAllProductCategory());
            productCategoryAdapter.notifyDataSetChanged();
        }
        else
        {
            productCategories = databaseHelper.getAllProductCategory();
        }
    }

    @Override
    public void enableClickEvent()
    {
        isButtonClicked = false;
    }

    @Override
    public void disableClickEvent()
    {
        isButtonClicked = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The cast requires the host activity to be HomeActivity; the action bar is set up again
        // on each resume, because another screen in the same activity may have changed it.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.store_stock_capture));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        storeStockCaptureFragment = null;
    }

    @Override
    public void onNetworkTaskCompletion(String response, String method)
    {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null)
        {
            return;
        }
        // Any reply, even a failed one, unlocks submit.
        enableClickEvent();
        // A null response is treated as a network failure and reported with both a toast and a
        // dialog.
        if (response == null)
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                // The result flag and its message are read from the "resultStaus" object; a
                // missing key or bad JSON is only logged.
                JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");
                if (!jsonObject_result.getBoolean("Status"))
                {
                    // When Status is false for this submit, the returned Error text is shown and
                    // the form is reset.
                    if (method.equals("SubmitStoreStockCapture"))
                    {
                        showMessageDialog(jsonObject_result.getString("Error"));
                        refreshAppData();
                    }
                }
                else
                {
                    // When Status is true, the Error text is shown and the form keeps its values.
                    showMessageDialog(jsonObject_result.getString("Error"));
                }
            }
            catch (Exception e)
            {
                Log.error("parseLogin Exception", e.toString());
            }
        }
    }
}

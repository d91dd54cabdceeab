/*
 * Runs the app's entry screen: it shows a splash view, then after a fixed delay either logs in
 * silently with the user name and password kept in shared preferences or reveals the login form.
 * Login, forgot-password and change-password requests are each built as JSON wrapped under
 * "objEntity_SyncLogin" and sent through CallWebServiceAsyncTask. Replies come back through the
 * EventCallBack method onNetworkTaskCompletion, which routes them by API name. The isButtonClicked
 * flag, set and cleared by disableClickEvent and enableClickEvent, ignores repeat taps on the
 * login submit control while a request is pending. On each resume a push registration service is
 * started while no registration id is stored and Google Play services are available.
 */
package infocus.vfc.com.infocus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.service.RegistrationIntentService;
import infocus.vfc.com.infocus.util.ApplicationConstants;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements EventCallBack {

    /**
     * Holds the activity itself, used for preferences, toasts, dialogs and as the task's context.
     */
    private Context context;

    private EditText editText_username;
    private EditText editText_password;
    private EditText editText_submit;
    private TextView textView_forgot_pass;

    /**
     * True from a submit tap until validation fails, the network check fails or a network reply
     * arrives.
     */
    private boolean isButtonClicked = false;

    /**
     * The splash and login views are swapped by showSplash and showLogin, so only one is visible
     * at a time.
     */
    private View view_splash;
    private View view_login;

    /**
     * Created while the activity is constructed on the main thread, so the delayed splash runnable
     * runs on the UI thread.
     */
    private Handler handler              = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.context = this;

        view_splash        = findViewById(R.id.view_splash);
        view_login         = findViewById(R.id.view_login);
        editText_username  = (EditText) findViewById(R.id.editText_username);
        editText_password  = (EditText) findViewById(R.id.editText_password);
        textView_forgot_pass  = (TextView) findViewById(R.id.textView_forgot_pass);
        editText_submit    = (EditText) findViewById(R.id.editText_submit);

        // The splash stays visible until the delayed runnable shows the login form or a login
        // reply moves on.
        showSplash();

        // The runnable fires once after ApplicationConstants.SPLASH_TIME_OUT milliseconds.
        handler.postDelayed(runnable_dismiss_splash,ApplicationConstants.SPLASH_TIME_OUT);

        setEvent();
    }

    // after the splash delay, log in with stored credentials or show the login form
    private Runnable runnable_dismiss_splash = new Runnable() {
        @Override
        public void run() {
            try{
                // Both stored values must be non-empty for a silent login; if either is empty the
                // form is shown instead.
                if(!Util.getStringPreferences(context, "PREF_USER_NAME","").equals("") && !Util.getStringPreferences(context, "PREF_USER_PASSWORD","").equals("")){
                    // requestLogin makes the same check and so sends the stored values; the splash
                    // stays up until the reply arrives.
                    requestLogin();
                }else{
                    showLogin();
                }
            }catch(Exception e){
                Log.error("MainActivity Exception", e.toString());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The service is started on every resume for as long as this preference is empty.
        if(Util.getStringPreferences(context, "PREF_GCM_REGISTRATION_ID", "").equals("")){
            if (checkGooglePlayServicesAPK()) {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }
        }
        Log.error("onResume PREF_GCM_REGISTRATION_ID", "val :"+Util.getStringPreferences(context, "PREF_GCM_REGISTRATION_ID", ""));
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; for any other result it shows the Play
     * services error dialog with request code 10 and returns false.
     */
    private boolean checkGooglePlayServicesAPK(){
        boolean isSuccess = false;
        int availabilityResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        Log.error("checkGooglePlayServicesAPK", ""+availabilityResult);
        if (availabilityResult == ConnectionResult.SUCCESS) {
            isSuccess = true;
        } else {
            isSuccess = false;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(availabilityResult, MainActivity.this, 10);
            dialog.show();
        }
        return isSuccess;
    }

    private void setEvent(){
        editText_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a login request is in flight.
                if (!isButtonClicked) {
                    // The flag is set before validation, so each branch that starts no request
                    // must clear it again; after requestLogin it is cleared in
                    // onNetworkTaskCompletion.
                    disableClickEvent();
                    if(checkValidation()){
                        if(Util.isConnectingToInternet(context)){
                            requestLogin();
                        }else{
                            Toast.makeText(context, context.getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
                            enableClickEvent();
                        }
                    }else{
                        enableClickEvent();
                    }
                }
            }
        });
        textView_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForgotPasswordDialog();
            }
        });
    }

    /**
     * The dialog checks, in order, a non-empty user name, a non-empty email and Util.validate on
     * the email. It is closed and the request sent only when all three pass; otherwise an error is
     * set on the failing field and the dialog stays open.
     */
    private void openForgotPasswordDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_forgot_passwrod);
        dialog.setTitle("Forgot Password");
        final EditText editText_email = (EditText) dialog.findViewById(R.id.editText_email);
        final EditText editText_user = (EditText) dialog.findViewById(R.id.editText_user);
        final EditText editText_submit = (EditText) dialog.findViewById(R.id.editText_submit);
        editText_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editText_user.getText().toString().trim().equals("")){
                    editText_user.setError("Please user name.");
                }else{
                    if(editText_email.getText().toString().trim().equals("")){
                        editText_email.setError("Please enter email id.");
                    }else{
                        if(Util.validate(editText_email.getText().toString().trim())){
                            if(dialog.isShowing()){
                                dialog.cancel();
                            }
                            // The checks use trimmed text, but the raw field text is what gets
                            // sent.
                            requestForgotPassword(editText_user.getText().toString(), editText_email.getText().toString());
                        }else{
                            editText_email.setError("Please enter correct email id.");
                        }
                    }
                }
            }
        });
        dialog.show();
    }
    private void requestForgotPassword(String id, String email) {
        try{


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginId", id);
            jsonObject.put("EmailId", email);


            JSONObject jsonObject_wrap = new JSONObject();
            jsonObject_wrap.put("objEntity_SyncLogin", jsonObject);

            Log.error("objEntity_SyncLogin", jsonObject_wrap.toString());

            CallWebServiceAsyncTask callWebServiceAsyncTask = new CallWebServiceAsyncTask(context, this, "SubmitForgetPassword", "", jsonObject_wrap.toString());
            callWebServiceAsyncTask.execute();
        }catch(Exception e){
            Log.error("requestForgotPassword Exception", e.toString());
        }
    }
    /**
     * Only the first empty field is reported, using the please_enter text followed by that field's
     * hint; the password is checked only when the user name is filled.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if(editText_username.getText().toString().trim().equals("")){
            ret = false;
            Toast.makeText(context, getResources().getString(R.string.please_enter)+editText_username.getHint().toString(), Toast.LENGTH_LONG).show();
        }else if(editText_password.getText().toString().trim().equals("")){
            ret = false;
            Toast.makeText(context, getResources().getString(R.string.please_enter)+editText_password.getHint().toString(), Toast.LENGTH_LONG).show();
        }

        return ret;
    }

    private void showSplash(){
        view_splash.setVisibility(View.VISIBLE);
        view_login.setVisibility(View.GONE);
    }

    private void showLogin(){
        view_splash.setVisibility(View.GONE);
        view_login.setVisibility(View.VISIBLE);
    }



    /**
     * One method serves both the silent login and the form: stored credentials win when both are
     * non-empty, otherwise the trimmed form text is used.
     */
    private void requestLogin() {
        String userName_str = "";
        String userPassword_str = "";
        if(!Util.getStringPreferences(context, "PREF_USER_NAME","").equals("") && !Util.getStringPreferences(context, "PREF_USER_PASSWORD","").equals("")){
            userName_str        = Util.getStringPreferences(context, "PREF_USER_NAME", "");
            userPassword_str    = Util.getStringPreferences(context, "PREF_USER_PASSWORD", "");
        }else{
            userName_str    = editText_username.getText().toString().trim();
            userPassword_str = editText_password.getText().toString().trim();
        }

        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginId", userName_str);
            jsonObject.put("Password", userPassword_str);
            // IMEIN0 is always sent as an empty string.
            jsonObject.put("IMEIN0", "");

            JSONObject jsonObject_wrap = new JSONObject();
            jsonObject_wrap.put("objEntity_SyncLogin", jsonObject);

            Log.error("Login", "LoginId: " + userName_str);

            // "SyncLogin" is the name onNetworkTaskCompletion matches to route the reply to
            // parseLogin.
            CallWebServiceAsyncTask callWebServiceAsyncTask = new CallWebServiceAsyncTask(context, this, "SyncLogin", "", jsonObject_wrap.toString());
            callWebServiceAsyncTask.execute();
        }catch(Exception e){
            Log.error("Login Exception", e.toString());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshAppData() {
    }

    @Override
    public void enableClickEvent() {
        isButtonClicked = false;
    }

    @Override
    public void disableClickEvent() {
        isButtonClicked = true;
    }

    /**
     * The click guard is cleared first, whatever the outcome. A null reply is treated as a network
     * failure and shows the login form, which also ends the splash when a silent login fails.
     */
    @Override
    public void onNetworkTaskCompletion(String data, String api_name) {
        enableClickEvent();
        if (data == null) {
            Toast.makeText(context, context.getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showLogin();
        } else {
            Log.error("response", data);
            // Any API name other than the three matched here is logged and otherwise ignored.
            if(api_name.equals("SyncLogin")){
                parseLogin(data);
            }else if(api_name.equals("SubmitForgetPassword")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    jsonObject = jsonObject.getJSONObject("resultStaus");
                    // In every reply handled here, a false "Status" counts as success.
                    boolean isError = jsonObject.getBoolean("Status");
                    if (!isError) {
                        // Both branches show the server's "Error" text, so the user sees the
                        // server's message whether the request succeeded or failed.
                        Toast.makeText(context, jsonObject.getString("Error"), Toast.LENGTH_LONG).show();
                    } else {
                        // show error message
                        Toast.makeText(context, jsonObject.getString("Error"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Log.error("parseLogin Exception", e.toString());
                }

            }else if(api_name.equals("SubmitChangePassword")){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject = jsonObject.getJSONObject("resultStaus");
                    boolean isError = jsonObject.getBoolean("Status");
                    // On success the change-password dialog is closed and the stored credentials
                    // are cleared, so the next login has to go through the form with the new
                    // password.
                    if(!isError){
                        if(dialog != null && dialog.isShowing()){
                            dialog.cancel();
                        }
                        Util.saveStringPreferences(context, "PREF_USER_NAME", "");
                        Util.saveStringPreferences(context, "PREF_USER_PASSWORD", "");
                        Toast.makeText(context, jsonObject.getString("Error"), Toast.LENGTH_LONG).show();
                    }else{
                        // show error message
                        Toast.makeText(context, jsonObject.getString("Error"), Toast.LENGTH_LONG).show();
                    }
                    // The login form is shown after every change-password reply, including one
                    // that fails to parse.
                    showLogin();

                } catch (Exception e) {
                    Log.error("parseLogin Exception", e.toString());
                    showLogin();
                }
            }
        }
    }

    /**
     * Parses the "resultStaus" object of a SyncLogin reply. A parse failure is only logged, which
     * during a silent login leaves the splash on screen.
     */
    private void parseLogin(String response) {
        try{
            JSONObject jsonObject = new JSONObject(response);

            jsonObject = jsonObject.getJSONObject("resultStaus");
            boolean isError = jsonObject.getBoolean("Status");
            if(!isError){
                // login succeeded: change password on first login, otherwise go to home activity
                Toast.makeText(context, getResources().getString(R.string.login_success), Toast.LENGTH_LONG).show();
                // A first-time login opens the change-password dialog without storing credentials
                // or leaving this screen.
                if(jsonObject.getBoolean("IsFirstTimeLogin")){
                    showPasswordChangeDialog();
                }else{
                    // Form values are stored only when a stored value is missing. On a silent
                    // login both are already set, so the empty form fields never overwrite them.
                    if(Util.getStringPreferences(context, "PREF_USER_NAME", "").equals("") || Util.getStringPreferences(context, "PREF_USER_PASSWORD", "").equals("")) {
                        Util.saveStringPreferences(context, "PREF_USER_NAME", editText_username.getText().toString().trim());
                        Util.saveStringPreferences(context, "PREF_USER_PASSWORD", editText_password.getText().toString().trim());
                    }
                    editText_username.setText(null);
                    editText_password.setText(null);
                    // finish removes this screen, so the back key does not return to the login
                    // form from the home screen.
                    startActivity(new Intent(context, HomeActivity.class));
                    finish();
                }
            }else{
                // show error message
                Toast.makeText(context, jsonObject.getString("Error"), Toast.LENGTH_LONG).show();
                // Clearing both values makes the next launch show the form instead of retrying the
                // rejected credentials.
                Util.saveStringPreferences(context, "PREF_USER_NAME", "");
                Util.saveStringPreferences(context, "PREF_USER_PASSWORD", "");
                showLogin();
            }

        }catch(Exception e){
            Log.error("parseLogin Exception", e.toString());
        }
    }

    /**
     * Kept as a field so the SubmitChangePassword reply can close the dialog; it is null until the
     * first change-password dialog is shown.
     */
    Dialog dialog = null;
    private void showPasswordChangeDialog() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_change_passwrod);
        dialog.setTitle("Change Password");
        final EditText editText_password = (EditText) dialog.findViewById(R.id.editText_password);
        final EditText editText_new_password = (EditText) dialog.findViewById(R.id.editText_new_password);
        final EditText editText_confirm_password = (EditText) dialog.findViewById(R.id.editText_confirm_password);
        final EditText editText_submit = (EditText) dialog.findViewById(R.id.editText_submit);
        editText_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty after trimming. The new and confirm passwords
                // are compared untrimmed, then trimmed values are sent. The dialog stays open
                // until a successful reply closes it.
                if(editText_password.getText().toString().trim().equals("") || editText_new_password.getText().toString().trim().equals("") || editText_confirm_password.getText().toString().trim().equals("")){
                    Toast.makeText(context, "Please fill all fields.", Toast.LENGTH_LONG).show();
                }else{
                    if(!editText_new_password.getText().toString().equals(editText_confirm_password.getText().toString())) {
                        Toast.makeText(context, "Passwords do not match.", Toast.LENGTH_LONG).show();
                    }else{

                        requestPasswordChange(editText_password.getText().toString().trim(), editText_new_password.getText().toString().trim());
                    }
                }
            }

        });
        dialog.show();

    }

    /**
     * A first-time login never stores credentials, so the user name normally comes from the login
     * form here rather than from preferences.
     */
    private void requestPasswordChange(String old_password, String new_password) {
        String userName_str = "";
        String userPassword_str = "";
        if(!Util.getStringPreferences(context, "PREF_USER_NAME","").equals("") && !Util.getStringPreferences(context, "PREF_USER_PASSWORD","").equals("")){
            userName_str    = Util.getStringPreferences(context, "PREF_USER_NAME", "");
            userPassword_str = Util.getStringPreferences(context, "PREF_USER_PASSWORD", "");
        }else{
            userName_str    = editText_username.getText().toString().trim();
            userPassword_str = editText_password.getText().toString().trim();
        }


        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginId", userName_str);
            // The old password sent is the one typed in the dialog, not a stored or form value.
            jsonObject.put("Password", old_password);
            jsonObject.put("NewPassword", new_password);

            JSONObject jsonObject_wrap = new JSONObject();
            jsonObject_wrap.put("objEntity_SyncLogin", jsonObject);

            Log.error("requestPasswordChange", "LoginId: " + userName_str);

            // "SubmitChangePassword" is the name onNetworkTaskCompletion matches to close the
            // dialog and clear the stored credentials.
            CallWebServiceAsyncTask callWebServiceAsyncTask = new CallWebServiceAsyncTask(context, this, "SubmitChangePassword", "", jsonObject_wrap.toString());
            callWebServiceAsyncTask.execute();
        }catch(Exception e){
            Log.error("requestPasswordChange Exception", e.toString());
        }
    }

}

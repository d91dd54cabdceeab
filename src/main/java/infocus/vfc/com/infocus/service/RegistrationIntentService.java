package infocus.vfc.com.infocus.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

/**
 * Asks Play services for the push token and saves it; HomeFragment sends it to the server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            Util.saveStringPreferences(this, "PREF_GCM_REGISTRATION_ID", token);
        } catch (Exception e) {
            Log.error(TAG, e.toString());
        }
    }
}

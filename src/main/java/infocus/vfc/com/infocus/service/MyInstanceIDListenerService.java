/*
 * Runs when Google Play services refreshes the instance ID token. It clears the stored
 * sent-to-server flag, then starts RegistrationIntentService.
 */
package infocus.vfc.com.infocus.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import infocus.vfc.com.infocus.util.ApplicationConstants;
import infocus.vfc.com.infocus.util.Util;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {

        // The flag is cleared before the service starts, so the stored state says the new token
        // has not yet reached the server.
        Util.saveBoolPreferences(getApplicationContext(), ApplicationConstants.PREF_IS_GCM_SENT_ON_SERVER,false);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}

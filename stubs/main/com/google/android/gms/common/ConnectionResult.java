// Stand-in for Google Play services (play-services-gcm is not served and the device's Play
// services can't run here): only the member that the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

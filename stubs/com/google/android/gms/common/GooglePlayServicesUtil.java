// Stand-in for Play services' GooglePlayServicesUtil (play-services-base): the served one accepts
// only a Play services app signed by Google. On this device Play services are the stand-ins of
// stubs/ (location and geofencing: location/LocationClient), so this one answers from the device's
// package manager whether the Play services package (com.google.android.gms) is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /**
     * This answers only SUCCESS or SERVICE_MISSING, while the library can also answer
     * SERVICE_DISABLED or SERVICE_VERSION_UPDATE_REQUIRED.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}

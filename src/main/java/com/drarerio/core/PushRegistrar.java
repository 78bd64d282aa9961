/*
 * Starts the push registration service in two ways: directly at app start, or from register after
 * the stored registration id has been cleared. init ignores the resources it is given.
 */
package com.drarerio.core;

import android.content.Context;
import android.content.res.Resources;

import com.drarerio.core.gcm.GcmPreferences;
import com.drarerio.core.gcm.RegisterGCMIntentService;

/**
 * Registers the device for push messages with the server.
 */
public class PushRegistrar {

    /** At the app's start: registers, unless the server already has the device's token. */
    public static void init(Resources resources) {
        RegisterGCMIntentService.startRegistration(CoreApplication.getInstance());
    }

    /** Registers again, so that the server hears of the changed settings. */
    public void register() {
        Context context = CoreApplication.getInstance();
        // The id is cleared before the service starts, so the service begins with no stored id.
        GcmPreferences.getInstance(context).setRegistrationId(null);
        RegisterGCMIntentService.startRegistration(context);
    }
}

/*
 * Names, in full, the service class that handles incoming push messages.
 */
package com.drarerio.android.core.constants;

/**
 * App-wide names.
 */
public final class Constants {

    /** The service that turns an incoming push message into a notification. */
    public static final String GCM_INTENT_SERVICE_CLASS_NAME = "com.drarerio.android.gcm.GCMIntentService";

    private Constants() {
    }
}

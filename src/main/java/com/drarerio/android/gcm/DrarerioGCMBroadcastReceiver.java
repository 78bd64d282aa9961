/*
 * Routes incoming GCM broadcasts to the intent service whose class name is held in a shared
 * constant, by overriding the library's lookup hook.
 */
package com.drarerio.android.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.drarerio.android.core.constants.Constants;

public class DrarerioGCMBroadcastReceiver extends GCMBroadcastReceiver {
    @Override
    protected String getGCMIntentServiceClassName(Context ctx) {
        return Constants.GCM_INTENT_SERVICE_CLASS_NAME;
    }
}

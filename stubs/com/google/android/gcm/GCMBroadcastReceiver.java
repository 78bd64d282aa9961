package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's receiver (gcm.jar, never served by a registry): like the
 * library's, it hands each message broadcast (com.google.android.c2dm.intent.RECEIVE, with the
 * message's data as extras) to the app's intent service that getGCMIntentServiceClassName names.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // No wake lock is held, unlike the library's receiver, which takes one before it starts
        // the service.
        intent.setClassName(context, getGCMIntentServiceClassName(context));
        context.startService(intent);
    }

    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}

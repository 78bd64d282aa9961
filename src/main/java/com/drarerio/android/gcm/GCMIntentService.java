/*
 * Each delivered intent runs on IntentService's single worker thread, one at a time. Its extras
 * and its from extra go to PushNotificationPayloadHandler, with this service as the Context.
 */
package com.drarerio.android.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.drarerio.android.ui.preferences.PushNotificationPayloadHandler;

/**
 * Receives the push messages that DrarerioGCMBroadcastReceiver hands on and shows each as a
 * notification.
 */
public class GCMIntentService extends IntentService {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            new PushNotificationPayloadHandler(intent.getExtras()).sendPushNotificationMessage(intent.getStringExtra("from"), this);
        }
    }
}

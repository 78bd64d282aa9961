/*
 * A static helper that is never instantiated: it logs the given event, then starts a dial intent
 * for the number.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarerio.android.network.api.models.ILogEvent;

import logging.EventLogger;

/**
 * Calls an agent: logs the phone event and opens the dialer with the agent's number.
 */
public final class PhoneCallHelper {

    public static void callAgent(String phone, String name, Context context, String pageName, String eventTag,
            ILogEvent phoneEvent) {
        EventLogger.log(phoneEvent);
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private PhoneCallHelper() {
    }
}

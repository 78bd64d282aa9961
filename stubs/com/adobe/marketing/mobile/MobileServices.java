// Stand-in for the Adobe Experience SDK v1 (com.adobe.marketing.mobile; its aar does not build here):
// extensions register, tracking calls are written to the log, no data leaves the device.
package com.adobe.marketing.mobile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** The Mobile Services extension: the campaign referrer of an intent that opened the app. */
public final class MobileServices {
    private MobileServices() {
    }

    /**
     * The call does nothing here, while the SDK's registers the Mobile Services extension with
     * MobileCore.
     */
    public static void registerExtension() throws InvalidInitException {
    }

    public static void processReferrer(Context context, Intent intent) {
        Log.d("Adobe", "referrer of " + intent.getData());
    }
}

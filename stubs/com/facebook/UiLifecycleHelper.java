package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook SDK 3.x lifecycle helper: with no Facebook app on the device there is
 * no session or dialog to follow, so each call does nothing.
 */
public class UiLifecycleHelper {

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * The call is dropped here, while the SDK's helper keeps it so that onActivityResult can match
     * the Facebook app's answer to it.
     */
    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}

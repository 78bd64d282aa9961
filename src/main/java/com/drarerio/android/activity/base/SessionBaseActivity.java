/*
 * Session screens start one another through openActivity and record a skip through handleSkip.
 * Permission requests all go through one PermissionRequests helper. The activity's permission
 * results are handed back to that helper along with their request codes, so it can answer the
 * callbacks given with each request.
 */
package com.drarerio.android.activity.base;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.drarerio.android.onboarding.OnboardingStatus;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.permissions.PermissionRequests;

/**
 * The base of the new-user screens of a session: opening the next screen, recording that the
 * user skipped the screen, and asking for permissions with a rationale first where the system
 * wants one.
 */
public abstract class SessionBaseActivity extends BaseActivity {

    /**
     * There is one helper per activity, built along with it, so the results forwarded in
     * onRequestPermissionsResult reach the same object that made the requests.
     */
    private final PermissionRequests permissionRequests = new PermissionRequests(this);

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    /** The user skipped the activation: it is not offered again. */
    protected void handleSkip() {
        OnboardingStatus.forContext(this).setActivationShown(true);
    }

    protected void requestPermissionsWithCallback(int requestCode, String[] permissions, PermissionCallbacks callbacks) {
        permissionRequests.request(requestCode, permissions, callbacks, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding happens after super, so the activity's own handling runs first; this call is
        // where the helper receives each result.
        permissionRequests.onResult(requestCode, permissions, grantResults);
    }
}

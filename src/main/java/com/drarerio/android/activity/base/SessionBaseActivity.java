package com.drarerio.android.activity.base;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarerio.android.onboarding.OnboardingStatus;
import com.drarerio.android.permissions.PermissionCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the new-user screens of a session: opening the next screen, recording that the
 * user skipped the screen, and asking for permissions with a rationale first where the system
 * wants one.
 */
public abstract class SessionBaseActivity extends BaseActivity {

    private PermissionCallbacks permissionCallbacks;

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    /** The user skipped the activation: it is not offered again. */
    protected void handleSkip() {
        OnboardingStatus.forContext(this).setActivationShown(true);
    }

    protected void requestPermissionsWithCallback(int requestCode, String[] permissions, PermissionCallbacks callbacks) {
        List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (missing.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, java.util.Arrays.asList(permissions));
            return;
        }
        permissionCallbacks = callbacks;
        String[] request = missing.toArray(new String[0]);
        if (showRationale) {
            callbacks.createRationaleDialog((dialog, which) -> ActivityCompat.requestPermissions(this, request, requestCode),
                    (dialog, which) -> callbacks.onPermissionsDenied(requestCode, missing)).show();
        } else {
            ActivityCompat.requestPermissions(this, request, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallbacks callbacks = permissionCallbacks;
        permissionCallbacks = null;
        if (callbacks == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }
}

/*
 * Runs runtime permission requests for one activity and sends each result to a single
 * PermissionCallbacks. request checks each permission and answers at once when all are granted.
 * Otherwise it stores the callbacks and asks the system, after a rationale dialog when one is due.
 * The activity must pass its onRequestPermissionsResult to onResult, which clears the stored
 * callbacks and splits the answers into granted and denied lists.
 */
package com.drarerio.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An activity's permission requests (its PermissionRequester): asks for the permissions not
 * granted yet, after the request's rationale dialog when one is due, and hands the result to the
 * request's PermissionCallbacks.
 */
public class PermissionRequests {

    private final Activity activity;
    /**
     * The callbacks of the request awaiting its result. A new request replaces them, so only the
     * latest pending request gets an answer.
     */
    private PermissionCallbacks permissionCallbacks;

    public PermissionRequests(Activity activity) {
        this.activity = activity;
    }

    public void request(int requestCode, String[] perms, PermissionCallbacks delegate, boolean shouldForceShowRationale) {
        List<String> missing = new ArrayList<>();
        boolean showRationale = shouldForceShowRationale;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
                // Only missing permissions can turn the rationale on, while forcing it shows the
                // dialog even when the system would not.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            }
        }
        if (missing.isEmpty()) {
            // When all are granted, the whole input list goes to onPermissionsGranted and no
            // callbacks are stored.
            delegate.onPermissionsGranted(requestCode, Arrays.asList(perms));
            return;
        }
        permissionCallbacks = delegate;
        String[] request = missing.toArray(new String[0]);
        if (showRationale) {
            // The negative button denies every missing permission without asking the system; the
            // stored callbacks then stay set until some onResult arrives.
            delegate.createRationaleDialog(
                    (dialog, which) -> ActivityCompat.requestPermissions(activity, request, requestCode),
                    (dialog, which) -> delegate.onPermissionsDenied(requestCode, missing)).show();
        } else {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        }
    }

    /** The activity's onRequestPermissionsResult. */
    public void onResult(int requestCode, String[] permissions, int[] grantResults) {
        // taken before the callbacks run, so that a request that they make keeps its own
        PermissionCallbacks callbacks = permissionCallbacks;
        permissionCallbacks = null;
        if (callbacks == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Permissions and grantResults are read as parallel arrays. An empty result, as when a
        // request is interrupted, calls neither callback.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Mixed answers call both callbacks, granted first; for example, two permissions with one
        // refused give one list of each.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }
}

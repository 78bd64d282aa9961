/*
 * Wires the location picker to the permission callbacks. A grant runs the pending request's
 * onGranted. The rationale dialog is built on the fragment's context, with the permission message
 * and OK and Cancel buttons bound to the listeners it is handed. A denial does nothing.
 */
package com.drarerio.android.fragment;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.drarerio.android.R;
import com.drarerio.android.permissions.PermissionCallbacks;

import java.util.List;

/**
 * Carries out the picker's request once the location permission is granted; a denial leaves the
 * picker open.
 */
class PermissionResultListener implements PermissionCallbacks {

    private final LocationFilterFragment fragment;
    private final LocationPermissionRequest request;

    PermissionResultListener(LocationFilterFragment fragment, LocationPermissionRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code and the list of permissions are not checked, so any grant reported here
        // runs the request.
        request.onGranted();
    }

    @Override
    public AlertDialog createRationaleDialog(DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // dialog can only be built while it is.
        return new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.location_permission_message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .create();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}

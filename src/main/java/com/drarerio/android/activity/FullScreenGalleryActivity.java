/*
 * Shows the full-screen gallery layout and acts as the PermissionRequester for what it hosts.
 * Every request goes to one PermissionRequests helper, and the system's permission results are fed
 * back to that helper so it can answer the callbacks it holds. Being abstract, it is only used
 * through subclasses.
 */
package com.drarerio.android.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.permissions.PermissionRequester;
import com.drarerio.android.permissions.PermissionRequests;

/**
 * A screen that shows a home's pictures full screen (the gallery fragment of its layout), with
 * the button that asks about the home over them; the lead forms that it opens ask it for their
 * permissions.
 */
public abstract class FullScreenGalleryActivity extends BaseActivity implements PermissionRequester {

    /**
     * Created together with the activity, so it exists before any hosted screen can ask for a
     * permission.
     */
    private final PermissionRequests permissionRequests = new PermissionRequests(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_gallery);
    }

    @Override
    public void requestPermissions(int requestCode, String[] perms, PermissionCallbacks delegate) {
        // A plain request is the rationale variant with the rationale not forced.
        requestPermissionsWithRationale(requestCode, perms, delegate, false);
    }

    @Override
    public void requestPermissionsWithRationale(int requestCode, String[] perms, PermissionCallbacks delegate,
                                                boolean shouldForceShowRationale) {
        permissionRequests.request(requestCode, perms, delegate, shouldForceShowRationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The default handling of the result runs before the helper gets it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequests.onResult(requestCode, permissions, grantResults);
    }
}

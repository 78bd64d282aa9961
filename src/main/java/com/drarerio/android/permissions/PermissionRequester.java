/*
 * Starts permission requests for a request code and a set of permissions, reporting to a
 * PermissionCallbacks; one variant can force the rationale to show.
 */
package com.drarerio.android.permissions;

public interface PermissionRequester {

    void requestPermissions(int requestCode, String[] perms, PermissionCallbacks delegate);
    void requestPermissionsWithRationale(int requestCode,
                                         String[] perms,
                                         PermissionCallbacks delegate,
                                         boolean shouldForceShowRationale);

}

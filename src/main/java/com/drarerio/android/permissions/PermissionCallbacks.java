/*
 * Callbacks for a permission request: granted and denied results keyed by request code, plus a
 * rationale dialog built with positive and negative listeners.
 */
package com.drarerio.android.permissions;

import android.content.DialogInterface;

import java.util.List;

public interface PermissionCallbacks {

  void onPermissionsGranted(int requestCode, List<String> perms);

  androidx.appcompat.app.AlertDialog createRationaleDialog(DialogInterface.OnClickListener positiveListener,
          DialogInterface.OnClickListener negativeListener);

  void onPermissionsDenied(int requestCode, List<String> perms);
}

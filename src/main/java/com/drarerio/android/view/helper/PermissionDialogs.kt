/*
 * Activity extensions for permission dialogs. One builds, without showing it, a rationale whose
 * buttons the caller wires to the request or to giving up. The other shows a denial notice whose
 * positive button opens this app's details page in system settings.
 */
package com.drarerio.android.view.helper

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.drarerio.android.R
import dialog.ThemedDialogBuilder

/**
 * The dialog that explains why a permission is asked for before the system prompt: its positive
 * button goes on to the prompt, its negative button gives up.
 */
fun Activity.getPermissionRequestDialog(
    @StringRes messageRes: Int,
    onPositiveButtonClick: DialogInterface.OnClickListener,
    onNegativeButtonClick: DialogInterface.OnClickListener
): AlertDialog =
    ThemedDialogBuilder(this)
        .setMessage(messageRes)
        .setCancelable(false)
        .setPositiveButton(R.string.ok, onPositiveButtonClick)
        .setNegativeButton(R.string.label_cancel, onNegativeButtonClick)
        .create()

/**
 * Tells that a permission was denied for good; the user can open the app's system settings to
 * grant it there.
 */
fun Activity.showPermissionDeniedDialog(@StringRes messageRes: Int) {
    // Nothing is shown on a finishing activity, whose window can no longer host the dialog.
    if (isFinishing) return
    // The "package" URI built from packageName points the settings screen at this app's own page.
    ThemedDialogBuilder(this)
        .setMessage(messageRes)
        .setPositiveButton(R.string.permission_open_settings) { _, _ ->
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
        }
        .setNegativeButton(R.string.label_cancel, null)
        .show()
}

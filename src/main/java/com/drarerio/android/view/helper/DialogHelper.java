/*
 * Builds the app's simple alert dialogs: a permission rationale with OK and Cancel listeners,
 * returned unshown for the caller to show, and a one-button message that is shown at once.
 */
package com.drarerio.android.view.helper;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain dialogs.
 */
public final class DialogHelper {

    /** Explains why a permission is asked; OK asks for it, Cancel declines. */
    public static AlertDialog createPermissionDialog(Context context, @StringRes int message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener).create();
    }

    public static void showMessage(Context context, @StringRes int message) {
        // With a null listener, OK only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Only static helpers; the private constructor prevents instances.
     */
    private DialogHelper() {
    }
}

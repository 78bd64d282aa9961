/*
 * Shows a message resource in an AlertDialog with a single OK button, which only dismisses it.
 */
package com.drarerio.android.errors;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user of an error in a dialog over the activity.
 */
public class ErrorDialogHelper {

    private final Activity activity;

    public ErrorDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(@StringRes int message) {
        // A finishing activity gets no dialog, and the message is then dropped.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}

/*
 * Wraps Toast.makeText with the long duration; the message is a string resource id, resolved
 * against the context given at construction.
 */
package com.drarerio.android.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A long toast telling the user that something failed.
 */
public class ErrorToast {

    private final Context context;

    public ErrorToast(Context context) {
        this.context = context;
    }

    public void show(int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
    }
}

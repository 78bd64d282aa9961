package com.drarerio.android.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Tells the user of an error, or of an account event, in a toast.
 */
public class ErrorToast {

    private final Context context;

    public ErrorToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(@StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

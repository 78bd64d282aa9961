package com.drarerio.android.intents;

import android.content.Context;
import android.content.Intent;

import com.drarerio.android.activity.LoginActivity;

/**
 * The intents of the app's screens that the older screens open.
 */
public class IntentFactory {

    public static IntentFactory getInstance() {
        return new IntentFactory();
    }

    /** The sign-in with an email and a password. */
    public Intent createLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
}

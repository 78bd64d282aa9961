/*
 * Builds the same intent a launcher tap sends, the MAIN action with the LAUNCHER category, aimed
 * at LoadingActivity. The private constructor leaves the class with static use only.
 */
package com.drarerio.android.navigation;

import android.content.Context;
import android.content.Intent;

import com.drarerio.android.activity.LoadingActivity;

/**
 * Intents that start the app.
 */
public final class LaunchIntents {

    /** The app's start, as the launcher starts it. */
    public static Intent createStartIntent(Context context) {
        return new Intent(context, LoadingActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private LaunchIntents() {
    }
}

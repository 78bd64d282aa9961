/*
 * Builds the generic web view intent for the URL and title, then setClass points it at this
 * subclass and keeps its extras.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Shows the web form that posts a room for rent, under the title it is given.
 */
public class RoomForRentWebViewActivity extends GenericWebViewActivity {

    public static Intent createIntent(Context context, String url, String title) {
        return createIntentForUrl(context, url, title).setClass(context, RoomForRentWebViewActivity.class);
    }
}

/*
 * Builds intents for the sign-in screen and for the main screen's URL search. It also builds
 * query-string fragments that describe how a page was opened from the app.
 */
package com.drarerio.android.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.activity.MainActivity;

/**
 * The intents of the app's screens that the older screens open.
 */
public class IntentFactory {

    /**
     * Each call gives a new object; the factory holds no state, so any instance does the same.
     */
    public static IntentFactory getInstance() {
        return new IntentFactory();
    }

    /** The sign-in with an email and a password. */
    public Intent createLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /** The search on the main screen, of the URL that the extra "com.drarerio.android.bundle.drarerioUri" gives. */
    public Intent getSearchIntent(Context context) {
        // CLEAR_TOP closes any activities above an existing main screen in the task. The URL
        // action is set on the intent, but the URL extra itself is left to the caller to add.
        return MainActivity.newIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setAction("com.drarerio.android.activity.action_url");
    }

    /** The parameters that tell the site a page is opened from the app. */
    public static String trackingParameters() {
        // Begins with "&", so it can only be appended to a URL that already has a query string.
        return "&platform=android";
    }

    /** The parameter naming the link (e.g. "mortgage:webview|postLead") that opened a page. */
    public static String linkNameParameter(String linkName) {
        return "&linkName=" + Uri.encode(linkName);
    }

    /** The parameter naming where the link stands: the part of its name after the last "|". */
    public static String linkNameSuffix(String linkName) {
        // For "mortgage:webview|postLead" this gives "&linkSource=postLead". A name with no "|"
        // makes lastIndexOf return -1, so the whole name is used.
        return "&linkSource=" + Uri.encode(linkName.substring(linkName.lastIndexOf('|') + 1));
    }
}

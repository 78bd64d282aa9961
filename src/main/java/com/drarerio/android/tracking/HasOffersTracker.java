/*
 * Writes each action to the debug log under a fixed tag, after the word action; nothing else is
 * done.
 */
package com.drarerio.android.tracking;

import android.util.Log;

/**
 * Stand-in for the HasOffers attribution tracker (not served here): an action goes to the log.
 */
public class HasOffersTracker {

    public void trackAction(String action) {
        Log.d("HasOffers", "action " + action);
    }
}

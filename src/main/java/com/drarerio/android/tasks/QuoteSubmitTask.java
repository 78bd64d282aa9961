/*
 * Keeps a running count of mortgage quote submissions in the given preferences and sends the count
 * to analytics on every run, with the app's package name as the element's value.
 */
package com.drarerio.android.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.core.analytics.Analytics;

/**
 * Counts a submitted mortgage quote request in the cache and reports it with the count so far.
 */
public class QuoteSubmitTask implements Runnable {

    private static final String KEY_QUOTE_SUBMITS = "mortgage_quote_submits";

    private final Context context;
    private final SharedPreferences cache;

    public QuoteSubmitTask(Context context, SharedPreferences cache) {
        this.context = context;
        this.cache = cache;
    }

    @Override
    public void run() {
        // A missing key counts as 0, so the first run stores and reports 1.
        int submits = cache.getInt(KEY_QUOTE_SUBMITS, 0) + 1;
        cache.edit().putInt(KEY_QUOTE_SUBMITS, submits).apply();
        Analytics.builder().element("mortgage quote submit", context.getPackageName()).elementDetails(String.valueOf(submits)).trackAction();
    }
}

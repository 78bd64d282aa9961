/*
 * Resolves the element's string resource once, at construction, so only the text is held; send
 * reports it under the account element as an interaction rather than an action.
 */
package com.drarerio.android.tracking;

import android.content.Context;

import androidx.annotation.StringRes;

import com.drarerio.core.analytics.Analytics;

/**
 * Reports an element event (its name a string resource) to analytics.
 */
public class QuoteSubmitTask {

    private final String element;

    public QuoteSubmitTask(Context context, @StringRes int element) {
        this.element = context.getString(element);
    }

    public void send() {
        Analytics.builder().element("account", element).trackInteraction();
    }
}

/*
 * Handles links tapped in an ad page. onUrl accepts only tel: links: it logs the phone event,
 * opens the dialer and then calls onFinish, which each subclass defines. Any other link is left to
 * the caller.
 */
package com.drarerio.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drarerio.android.network.api.models.ILogEvent;

import logging.EventLogger;

/**
 * What an ad page does with its links to the agent: a phone link logs the ad's phone event and
 * dials the agent, and the page is then done.
 */
public abstract class AdAgentCallback {

    private final Activity activity;
    private final ILogEvent phoneEvent;

    public AdAgentCallback(Activity activity, String pageName, String agentName, String agentNumber, ILogEvent phoneEvent) {
        this.activity = activity;
        this.phoneEvent = phoneEvent;
    }

    /** True when the URL was the ad's own link and has been handled. */
    public boolean onUrl(String url) {
        // Any other scheme, an https link for example, returns false, so the page handles it
        // itself.
        if (!url.startsWith("tel:")) {
            return false;
        }
        EventLogger.log(phoneEvent);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        onFinish();
        return true;
    }

    /** The ad page is done. */
    public abstract void onFinish();
}

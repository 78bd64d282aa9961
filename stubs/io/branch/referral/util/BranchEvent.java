package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Branch SDK's attribution event (io.branch.sdk.android:library, not served
 * here): an event by its name or a standard event; logEvent writes it to the log.
 */
public class BranchEvent {

    private final String eventName;

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
        this(event.name());
    }

    public boolean logEvent(Context context) {
        // Only logs the name; the Branch SDK sends the event to its servers.
        Log.d("BranchEvent", eventName);
        return true;
    }
}

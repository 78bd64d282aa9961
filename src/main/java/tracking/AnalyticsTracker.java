/*
 * Declares what an analytics back end must offer. It reports actions and screen states with their
 * data and per-activity states, stops lifecycle reporting, reads campaign data from opening
 * intents, and tags outgoing URLs.
 */
package tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarerio.core.analytics.AnalyticsData;

/**
 * An analytics service that the app reports to (core/AdobeAnalyticsTracker).
 */
public interface AnalyticsTracker {

    void trackAction(String action, AnalyticsData data);

    void trackState(String state, AnalyticsData data);

    void stopLifecycle();

    void trackActivityState(Activity activity, AnalyticsData contextData);

    /** Reads the campaign of an intent that opened the app (a link). */
    void processIntent(Context context, Intent intent);

    /** Adds the device's analytics id to a URL that the app opens. */
    Uri.Builder appendCloudId(Uri.Builder builder);
}

/*
 * Constants naming the recently-viewed-properties content provider; no instances can be created.
 */
package com.drarerio.android.core.mytrulia;

import android.net.Uri;

public class RecentProperty {
    public static final String AUTHORITY = "com.drarerio.android.core.mytrulia.recentproperty.authority";
    /**
     * Path reuses the authority literal; keep the two in step.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.drarerio.android.core.mytrulia.recentproperty.authority" + "/recentlyviewedproperties");

    private RecentProperty() {
    }
}

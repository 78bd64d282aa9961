/*
 * Constants naming the user-photos content provider; the private constructor blocks instances.
 */
package com.drarerio.android.core.mytrulia;

import android.net.Uri;

public class Photo {
    public static final String AUTHORITY = "com.drarerio.android.core.mytrulia.photo.authority";
    /**
     * Repeats the authority literal, so edit both together.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.drarerio.android.core.mytrulia.photo.authority" + "/userphotos");

    private Photo() {
    }
}

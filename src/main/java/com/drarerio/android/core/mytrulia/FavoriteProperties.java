/*
 * Constants naming the favorite-properties content provider: its authority and content URI.
 */
package com.drarerio.android.core.mytrulia;

import android.net.Uri;

public final class FavoriteProperties {
    public static final String AUTHORITY = "com.drarerio.android.core.mytrulia.favorite.authority";
    /**
     * Built from its own copy of the authority literal, so keep it in step with AUTHORITY.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.drarerio.android.core.mytrulia.favorite.authority" + "/favoriteproperties");

    private FavoriteProperties() {
    }
}

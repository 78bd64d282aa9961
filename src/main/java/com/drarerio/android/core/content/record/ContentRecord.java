/*
 * Builds the content uri of a kind's rows, optionally narrowed to a key, from the kind's authority
 * and path.
 */
package com.drarerio.android.core.content.record;

import android.net.Uri;

/**
 * A uri of one of the app's providers: all the rows of a kind, or those of its keys (segments
 * of the key, separated by "/").
 */
public abstract class ContentRecord {

    private final ContentEntry.Factory entry;
    private final String key;

    protected ContentRecord(ContentEntry.Factory entry, Object key) {
        this.entry = entry;
        // Any key object is kept as its string form, so the long 42 becomes "42".
        this.key = key == null ? null : String.valueOf(key);
    }

    /** The key in the uri, or null. */
    protected String getKey() {
        return key;
    }

    public Uri getUri() {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(entry.authority).path(entry.path);
        if (key != null) {
            // A key containing "/" becomes several segments: "a/b" appends two, one for each key
            // column of a two-column kind.
            for (String segment : key.split("/")) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }

    public Uri toUri() {
        return getUri();
    }
}

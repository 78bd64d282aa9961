/*
 * Gives access to one private SharedPreferences file and to the name of the activity that started
 * the current one for a result. Each getInstance call creates a new wrapper that holds nothing but
 * the given context.
 */
package com.drarerio.android.core.cache;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value cache on the device, and what a screen knows of how it was reached.
 */
public class CacheManager {

    private final Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public SharedPreferences getCache() {
        // The platform keeps one SharedPreferences object per file name in a process, so every
        // CacheManager reads and writes the same data.
        return context.getSharedPreferences("drarerio_cache", Context.MODE_PRIVATE);
    }

    /** The name of the screen that opened this one for a result, or null. */
    public String getPreviousPage() {
        // Only an activity started with startActivityForResult has a calling activity. Any other
        // context, or a plain start, gives null. The short class name is relative to the package
        // when the class is inside it, as in ".SearchActivity".
        ComponentName caller = context instanceof Activity ? ((Activity) context).getCallingActivity() : null;
        return caller == null ? null : caller.getShortClassName();
    }
}

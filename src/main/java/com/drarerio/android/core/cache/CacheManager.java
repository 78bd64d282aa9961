package com.drarerio.android.core.cache;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

/**
 * What a screen knows of how it was reached.
 */
public class CacheManager {

    private final Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    /** The name of the screen that opened this one for a result, or null. */
    public String getPreviousPage() {
        ComponentName caller = context instanceof Activity ? ((Activity) context).getCallingActivity() : null;
        return caller == null ? null : caller.getShortClassName();
    }
}

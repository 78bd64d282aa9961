package com.drarerio.android.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value cache on the device.
 */
public final class CacheManager {

    private static CacheManager instance;

    private final SharedPreferences cache;

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    private CacheManager(Context context) {
        cache = context.getSharedPreferences("drarerio_cache", Context.MODE_PRIVATE);
    }

    public SharedPreferences getCache() {
        return cache;
    }
}

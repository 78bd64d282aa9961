package com.drarerio.javacore.api;

import com.drarerio.javacore.utils.ExpiringCache;

/**
 * This class provides a way to cache the results from the Drarerio API call.
 * There is an API to store (add), remove, check to see whether it is in cache (isCached), and get the actual cache result.
 * It relies on the ExpiringCache class.  The variables below are self explanatory.
 *
 */
public class APICache {
    /**
     * All times are in milliseconds: one minute is 60 * 1000 = 60,000 ms.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long TIME_TO_LIVE = 4 * HOUR;
    private static final long ACCESS_TIMEOUT = 24 * HOUR;
    private static final long CLEANER_TIMER_INTERVAL = 2 * HOUR;
    private static final int CACHE_MAX_SIZE = 16;
    /**
     * One cache shared by every caller, built once per class load, with a 4 hour time to live, 24
     * hour access timeout, 16 entries and a 2 hour cleaner interval.
     */
    private static ExpiringCache cache = new ExpiringCache(TIME_TO_LIVE, ACCESS_TIMEOUT, CACHE_MAX_SIZE, CLEANER_TIMER_INTERVAL);

    public static Object add(String key, Object obj) {
        return cache.admit(key, obj);
    }

    public static void remove(String key) {
        cache.discard(key);
    }

    public static boolean isCached(String key) {
        return cache.contains(key);
    }

    public static Object getCacheResult(String key) {
        return cache.get(key);
    }
}

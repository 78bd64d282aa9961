/*
 * Keeps values by key in an access-ordered LinkedHashMap guarded by the instance lock. admit and
 * get first sweep out expired entries when cleanerInterval has passed. admit then evicts the least
 * recently touched entry once the size goes over maxSize. Every read judges an entry against both
 * its admission time and its last read, whether or not a sweep has run.
 */
package com.drarerio.javacore.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most maxSize entries. An entry expires timeToLive ms after it was admitted, or
 * accessTimeout ms after it was last read; expired entries are cleaned out at most once every
 * cleanerInterval ms, and a full cache drops its least recently used entry.
 */
public class ExpiringCache {

    private final long timeToLive;
    private final long accessTimeout;
    private final int maxSize;
    private final long cleanerInterval;
    private long lastClean = System.currentTimeMillis();
    /**
     * accessOrder is true, so every get or put moves the key to the end and iteration starts at
     * the least recently touched key; contains also moves it, but leaves its read time unchanged.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true);

    private static final class Entry {
        final Object value;
        final long admitted;
        long accessed;

        Entry(Object value, long now) {
            this.value = value;
            this.admitted = now;
            this.accessed = now;
        }
    }

    public ExpiringCache(long timeToLive, long accessTimeout, int maxSize, long cleanerInterval) {
        this.timeToLive = timeToLive;
        this.accessTimeout = accessTimeout;
        this.maxSize = maxSize;
        this.cleanerInterval = cleanerInterval;
    }

    /**
     * Returns the value that the key held before, or null.
     */
    public synchronized Object admit(String key, Object value) {
        long now = clean();
        Entry old = entries.put(key, new Entry(value, now));
        if (entries.size() > maxSize) {
            Iterator<String> eldest = entries.keySet().iterator();
            // Only admit adds entries, and it adds at most one, so removing the first key once
            // brings the size back to maxSize.
            eldest.next();
            eldest.remove();
        }
        return old != null ? old.value : null;
    }

    public synchronized void discard(String key) {
        entries.remove(key);
    }

    public synchronized boolean contains(String key) {
        Entry entry = entries.get(key);
        return entry != null && !expired(entry, System.currentTimeMillis());
    }

    public synchronized Object get(String key) {
        long now = clean();
        Entry entry = entries.get(key);
        if (entry == null || expired(entry, now)) {
            entries.remove(key);
            return null;
        }
        entry.accessed = now;
        return entry.value;
    }

    private boolean expired(Entry entry, long now) {
        // Both comparisons are strict: with timeToLive 60000 and accessTimeout 10000, an entry
        // read at 8000 is still live at 18000 and expired at 18001.
        return now - entry.admitted > timeToLive || now - entry.accessed > accessTimeout;
    }

    private long clean() {
        long now = System.currentTimeMillis();
        // With cleanerInterval 0, every admit and get sweeps the whole map.
        if (now - lastClean >= cleanerInterval) {
            lastClean = now;
            for (Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator(); it.hasNext(); ) {
                if (expired(it.next().getValue(), now)) {
                    it.remove();
                }
            }
        }
        return now;
    }
}

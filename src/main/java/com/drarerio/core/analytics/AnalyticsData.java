/*
 * Keeps a tracked action's or state's named values in one map, and getData hands out that same
 * map, so callers fill it in place.
 */
package com.drarerio.core.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The named values that go with a tracked action or state.
 */
public class AnalyticsData {

    private final Map<String, Object> data = new HashMap<>();

    public Map<String, Object> getData() {
        return data;
    }
}

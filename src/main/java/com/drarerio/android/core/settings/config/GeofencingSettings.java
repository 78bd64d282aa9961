/*
 * Fixed values with getters only. Nothing can change them, so every caller that reaches them
 * through SettingsManager sees the same numbers.
 */
package com.drarerio.android.core.settings.config;

/**
 * The nearby-home alerts' settings: the fence radius and the search radius around the device (in
 * miles), the alerts a day, and the hours between two refreshes of the fences.
 */
public class GeofencingSettings {

    private final double fenceRadius = 0.1;
    private final double searchRadius = 2;
    private final int triggerCountLimit = 3;
    private final int refreshIntervalHours = 6;

    public double getFenceRadius() {
        return fenceRadius;
    }

    public double getSearchRadius() {
        return searchRadius;
    }

    public int getTriggerCountLimit() {
        return triggerCountLimit;
    }

    public int getRefreshIntervalHours() {
        return refreshIntervalHours;
    }
}

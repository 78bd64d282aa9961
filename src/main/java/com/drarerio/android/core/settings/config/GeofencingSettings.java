package com.drarerio.android.core.settings.config;

/**
 * The nearby-home alerts' settings: the fence radius and the search radius around the device (in
 * miles), the alerts a day, and the hours between two refreshes of the fences.
 */
public class GeofencingSettings {

    private double fenceRadius = 0.1;
    private double searchRadius = 2;
    private int triggerCountLimit = 3;
    private int refreshIntervalHours = 6;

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

/*
 * Holds one eagerly created instance that owns a single GeofencingSettings, so every caller gets
 * the same settings object.
 */
package com.drarerio.android.core.settings.config;

/**
 * The app's settings of its features.
 */
public final class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    private final GeofencingSettings geofencingSettings = new GeofencingSettings();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public GeofencingSettings getGeofencingSettings() {
        return geofencingSettings;
    }
}

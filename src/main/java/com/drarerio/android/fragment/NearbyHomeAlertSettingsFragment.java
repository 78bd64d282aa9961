/*
 * Builds its screen in code with a single switch. The switch's state comes from ShutdownController
 * each time the screen is created. Each change updates the opt-in status and then starts or stops
 * geofence monitoring.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.drarerio.android.R;
import com.drarerio.android.core.settings.ShutdownController;
import com.drarerio.android.geofencing.GeofencingManager;

/**
 * The nearby-home alerts' switch: on starts the fences around the device, off removes them.
 */
public class NearbyHomeAlertSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        SwitchPreferenceCompat alerts = new SwitchPreferenceCompat(requireContext());
        // Not persisted, so the switch keeps no value of its own in the preference store and
        // ShutdownController stays the only record.
        alerts.setPersistent(false);
        alerts.setTitle(R.string.nearby_alert_setting);
        alerts.setChecked(ShutdownController.getInstance().isNearbyEnabled());
        alerts.setOnPreferenceChangeListener((preference, enabled) -> {
            // A switch preference reports its new value as a Boolean.
            if ((Boolean) enabled) {
                ShutdownController.getInstance().setOptInStatus(ShutdownController.OPT_IN_ENABLED);
                GeofencingManager.startMonitoring(requireContext());
            } else {
                ShutdownController.getInstance().setOptInStatus(0);
                GeofencingManager.stopMonitoring(requireContext());
            }
            // Returning true lets the switch show the new state.
            return true;
        });
        screen.addPreference(alerts);
        setPreferenceScreen(screen);
    }
}

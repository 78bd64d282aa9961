/*
 * Shows two alert checkboxes, one for home and one for search notifications, and keeps them in
 * step with the subscription flags stored by NotificationSettings. onCreate copies the stored
 * flags into the checkboxes. While the fragment is started, each toggle writes the new flag back
 * and marks that push settings changed. When the view is destroyed, a changed flag triggers a
 * single PushRegistrar registration, so several toggles in one visit cost only one registration.
 */
package com.drarerio.android.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.drarerio.android.R;
import com.drarerio.core.PushRegistrar;
import com.drarerio.core.preferences.NotificationSettings;

public class AlertsSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set when either alert checkbox changes and cleared in onDestroyView after registering again.
     */
    private boolean mPushSettingsChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.alerts_settings);

        final boolean hasExternalSubscription = NotificationSettings.isSubscribed(getActivity(), "notification_search");
        final boolean hasHomeSubscription = NotificationSettings.isSubscribed(getActivity(), "notification_home");

        final CheckBoxPreference externalPrefs = (CheckBoxPreference) findPreference(getString(R.string.pref_key_alert_search));
        final CheckBoxPreference internalPrefs = (CheckBoxPreference) findPreference(getString(R.string.pref_key_alert_home));

        // The change listener is not registered until onStart, so these setChecked calls are not
        // counted as changes and do not cause a registration.
        externalPrefs.setChecked(hasExternalSubscription);
        internalPrefs.setChecked(hasHomeSubscription);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        SettingsFragment.applyWindowInsets(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two alert keys are handled; any other key changed in the same shared
        // preferences is ignored.
        if (key.equals(getString(R.string.pref_key_alert_home))) {
            mPushSettingsChanged = true;
            final boolean subscribed = sharedPreferences.getBoolean(key, true);
            NotificationSettings.setSubscribed(getActivity(), subscribed, "notification_home");
        } else if (key.equals(getString(R.string.pref_key_alert_search))) {
            mPushSettingsChanged = true;
            final boolean subscribed = sharedPreferences.getBoolean(key, true);
            NotificationSettings.setSubscribed(getActivity(), subscribed, "notification_search");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The flag is reset so a later onDestroyView with no new toggles does not register again.
        if (mPushSettingsChanged) new PushRegistrar().register();
        mPushSettingsChanged = false;
    }
}

/*
 * Robolectric test that switching off the search alert in the alerts settings is both stored by
 * the local API server and carried into the config sync's parameters. The server is started and
 * stopped inside the test, in try/finally, so a failed assertion still stops it.
 */
package com.drarerio.android.activity.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.network.api.models.AlertPreferencesModel;
import com.drarerio.android.network.api.models.PushAlertPreferenceModel;
import com.drarerio.android.network.api.services.AlertsPreferencesService;
import com.drarerio.android.network.api.params.ConfigAPIParams;
import com.drarerio.android.networking.ApiServices;
import com.drarerio.core.ConfigSyncManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertsSettingsActivityTest {

    @Test
    public void anAlertSwitchedOffIsKeptByTheServerAndSentByTheConfigSync() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Activity alerts = AppStart.start(AlertsSettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
            // The settings use the platform PreferenceFragment, so the fragment is found through
            // getFragmentManager rather than a support manager.
            PreferenceFragment fragment = (PreferenceFragment) alerts.getFragmentManager().findFragmentById(R.id.alerts_settings_fragment);
            CheckBoxPreference search = (CheckBoxPreference) fragment.findPreference(alerts.getString(R.string.pref_key_alert_search));
            // Search alerts start on, so unchecking the box is a real change.
            assertTrue(search.isChecked());

            search.setChecked(false);
            // Running the activity lets the change reach the server before it is read back.
            AppStart.run(alerts, 5000);
            // The preferences are read back through a service made by ApiServices, so the check
            // sees what the server kept.
            AlertPreferencesModel kept = ApiServices.create(AlertsPreferencesService.class).getAlertPreferences().execute();
            // Only the switched-off alert is listed, under notification_search with false.
            assertEquals(Collections.singletonList(new PushAlertPreferenceModel("notification_search", false)), kept.getPush());
            // the config sync's settings carry it too
            Method build = ConfigSyncManager.class.getDeclaredMethod("buildConfigParams");
            build.setAccessible(true);
            Field searches = ConfigAPIParams.class.getDeclaredField("pushNotificationSearches");
            searches.setAccessible(true);
            // A fresh ConfigSyncManager must also see the switched-off state, so it is not held by
            // the settings screen alone.
            assertFalse(searches.getBoolean(build.invoke(new ConfigSyncManager())));
        } finally {
            server.stop();
        }
    }
}

/*
 * Robolectric test of the debug settings. With the debug flag set, turning on debug feature flags
 * and ticking the first flag in the dialog makes FeatureFlags report it on, and turning debug
 * flags off again gives back the stored value. The static debug flag and the flag provider are
 * reset in finally so later tests do not inherit them.
 */
package com.drarerio.android.activity.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;

import config.DebugFlags;
import features.FeatureFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Depth-first search for the first preference whose title equals the given text, looking into
     * nested groups and returning null when none matches; a match inside a group is searched for
     * twice, once to test and once to return it.
     */
    private static Preference find(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (title.contentEquals(preference.getTitle())) {
                return preference;
            }
            if (preference instanceof PreferenceGroup && find((PreferenceGroup) preference, title) != null) {
                return find((PreferenceGroup) preference, title);
            }
        }
        return null;
    }

    @Test
    public void aFeatureFlagSwitchedInTheDebugSettingsIsReadByTheCodeThatChecksIt() {
        // Set before the activity starts, so the screen is built with debug on.
        DebugFlags.IS_DEBUG = true;
        try {
            Activity settings = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
            PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) settings)
                    .getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
            PreferenceGroup screen = fragment.getPreferenceScreen();
            // Off at first, so the true read later can only come from the debug choice.
            assertFalse(FeatureFlags.isIndexTypeEnabled());

            ((CheckBoxPreference) find(screen, "Click to use debug Feature Flags")).performClick();
            find(screen, "Click to enable/disable specific feature flags").performClick();
            // Idling the main looper lets the flag dialog show before getLatestDialog looks for
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            ListView flags = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The dialog's first row is the flag that isIndexTypeEnabled reads.
            flags.performItemClick(flags.getChildAt(0), 0, 0);
            assertTrue(FeatureFlags.isIndexTypeEnabled());

            // turning the debug flags off gives the stored flags back
            ((CheckBoxPreference) find(screen, "Click to use debug Feature Flags")).performClick();
            assertFalse(FeatureFlags.isIndexTypeEnabled());
        } finally {
            DebugFlags.IS_DEBUG = false;
            // Clearing the provider means the next test does not read this test's flags.
            FeatureFlags.clearProvider();
        }
    }
}

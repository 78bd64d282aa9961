/*
 * Inflates the preference screen from R.xml.settings at the given root key and, once its view
 * exists, pads its bottom by the inset of the system bars.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceFragmentCompat;

import com.drarerio.android.R;

/**
 * The settings screen's list (R.xml.settings): the debug settings, whose entries their category
 * builds.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyWindowInsets(view);
    }

    /** Keeps a settings list clear of the system bars at the bottom. */
    public static void applyWindowInsets(View view) {
        // The listener runs on each inset dispatch, so the padding follows changes to the bars,
        // and the left, top and right padding stay as they were. Returning the insets unchanged
        // lets the children see them too.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);
            return windowInsets;
        });
    }
}

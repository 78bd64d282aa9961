/*
 * Shows NearbyHomeAlertSettingsFragment as the whole content of a plain activity. Up behaves the
 * same as back.
 */
package com.drarerio.android.activity.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;

import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.NearbyHomeAlertSettingsFragment;

public class NearbyHomeAlertSettingsActivity extends BaseActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, NearbyHomeAlertSettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy on screen.
        if (savedInstanceState != null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        NearbyHomeAlertSettingsFragment fragment = new NearbyHomeAlertSettingsFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public String getTrackingPageName() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is shown with no items.
        return true;
    }

    @Override
    protected void onUpButtonPressed() {
        onBackPressed();
    }
}

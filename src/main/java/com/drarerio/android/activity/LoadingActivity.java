/*
 * Starts the config syncs, then moves on after whichever comes first: update info arriving in the
 * application's LiveData, or a fixed delay. The done flag lets proceed act at most once. proceed
 * then chooses update screen, onboarding or main screen, in that order. The debug preference stops
 * it after done is set, so the screen stays.
 */
package com.drarerio.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.R;
import com.drarerio.android.network.api.models.UpdateInfoModel;
import com.drarerio.android.onboarding.OnboardingActivity;
import com.drarerio.android.onboarding.OnboardingStatus;
import com.drarerio.core.ConfigSyncManager;

import pc.UpdateIntentFactory;

/**
 * The launcher. Runs the startup sync while it shows, then opens the update screen if the server
 * offers an update, else the onboarding until a new user has completed it, or else the main screen. The debug setting "hold after loading" keeps it here.
 */
public class LoadingActivity extends AppCompatActivity {

    /**
     * How long the loading screen waits for the sync's answer.
     */
    static final long LOADING_TIME_MS = 1500;

    /**
     * Tied to the main looper, so the delayed proceed runs on the UI thread, as the LiveData
     * observer does.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first proceed call; a later call from the other trigger returns at once.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        ConfigSyncManager configSyncManager = new ConfigSyncManager();
        configSyncManager.runStartupSync();
        configSyncManager.syncMobileConfigs();

        DrarerioApplication.getInstance().getUpdateInfo().observe(this, updateInfo -> {
            // A null value is ignored, so only real update info ends the wait early.
            if (updateInfo != null) {
                proceed();
            }
        });
        // If no update info arrives within LOADING_TIME_MS, proceed runs anyway, reads null and
        // opens onboarding or the main screen.
        handler.postDelayed(this::proceed, LOADING_TIME_MS);
    }

    private void proceed() {
        if (done || isFinishing()) {
            return;
        }
        done = true;
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_key_dev_loading), false)) {
            return;
        }
        UpdateInfoModel updateInfo = DrarerioApplication.getInstance().getUpdateInfo().getValue();
        if (updateInfo != null) {
            startActivity(UpdateIntentFactory.create(this, updateInfo));
        } else if (!OnboardingStatus.forContext(this).isComplete()) {
            startActivity(OnboardingActivity.newIntent(this));
        } else {
            startActivity(MainActivity.newIntent(this));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed proceed so it never runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

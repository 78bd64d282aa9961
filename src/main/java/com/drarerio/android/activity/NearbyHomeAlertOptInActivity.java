/*
 * Offers the user opt-in to nearby home alerts. Each of the three buttons sends a tracking event
 * and stores an opt-in status through ShutdownController, then closes the screen. Enabling also
 * starts geofence monitoring and shows a confirmation dialog that can only be closed with its
 * button, which finishes the activity. Back counts as "remind me later". The beacon animation runs
 * only between onResume and onPause.
 */
package com.drarerio.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarerio.android.activity.base.NavigationActivity;
import com.drarerio.android.core.settings.ShutdownController;
import com.drarerio.android.geofencing.GeofencingManager;
import com.drarerio.android.tracking.QuoteSubmitTask;
import com.drarerio.android.res.ResourceIds;
import com.drarerio.android.ui.CircularAnimatedImageView;

/**
 * Activity to opt in for NearbyHomeAlert service
 */
public class NearbyHomeAlertOptInActivity extends NavigationActivity {
    private CircularAnimatedImageView beaconView;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NearbyHomeAlertOptInActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The navigation mode is set before the content view is inflated.
        setNavigationMode(1);

        setContentView(ResourceIds.LayoutResources.nearby_home_opt_in);
        beaconView = (CircularAnimatedImageView) findViewById(ResourceIds.IdResources.animateBeacon);
        findViewById(ResourceIds.IdResources.enable_button).setOnClickListener(enableListener);
        findViewById(ResourceIds.IdResources.no_thanks_button).setOnClickListener(noThanksListener);
        findViewById(ResourceIds.IdResources.remind_me_later_button).setOnClickListener(remindLaterListener);
    }

    @Override
    public String getTrackingPageName() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the beacon animation while the screen is not in the foreground; onResume starts it
        // again.
        beaconView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        beaconView.start();
    }

    private View.OnClickListener enableListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackOmniture(ResourceIds.StringResources.omniture_nearby_opt_in_enable);
            // Status 1 is stored before monitoring starts, then the dialog is shown and the screen
            // stays open until the dialog's button is pressed.
            ShutdownController.getInstance().setOptInStatus(1);
            GeofencingManager.startMonitoring(NearbyHomeAlertOptInActivity.this);
            showEnabledDialog();
        }
    };

    private View.OnClickListener noThanksListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackOmniture(ResourceIds.StringResources.omniture_nearby_opt_in_no_thanks);
            ShutdownController.getInstance().setOptInStatus(0);
            close();
        }
    };

    private View.OnClickListener remindLaterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackRemindLater();
            close();
        }
    };

    public void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        trackRemindLater();
        close();
    }

    private void trackRemindLater() {
        trackOmniture(ResourceIds.StringResources.omniture_nearby_opt_in_later);
        // Sets status 2 and also marks the reminder in ShutdownController.
        ShutdownController.getInstance().setOptInStatus(2);
        ShutdownController.getInstance().markRemindLater();
    }

    private void showEnabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(View.inflate(this, ResourceIds.LayoutResources.nearby_alert_enabled_dialog, null));
        builder.setPositiveButton(ResourceIds.StringResources.nearby_alert_enabled_dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                close();
            }
        });
        // Neither back nor a touch outside closes the dialog, so the only way out is the positive
        // button, which finishes the activity.
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }

    private void trackOmniture(int stringResId) {
        // The event is named by a string resource id and is sent with the application context.
        new QuoteSubmitTask(getApplicationContext(), stringResId).send();
    }

}

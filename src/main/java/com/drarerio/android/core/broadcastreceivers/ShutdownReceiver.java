package com.drarerio.android.core.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drarerio.android.core.settings.ShutdownController;

/**
 * Receives a broadcast signaling a shutdown and updates the shutdown controller to reflect this
 */
public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DEBUG", "Detected shutdown.");
        // Only sets the shared flag; code that must react to shutdown has to read
        // ShutdownController.
        ShutdownController.getInstance().setShuttingDown(true);
    }
}

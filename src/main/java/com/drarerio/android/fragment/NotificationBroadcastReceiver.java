/*
 * Registered for the inbox fragment; on any broadcast it restarts that fragment's presenter.
 */
package com.drarerio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the notifications anew when a home is saved while the inbox is started.
 */
class NotificationBroadcastReceiver extends BroadcastReceiver {

    private final NotificationGridFragment fragment;

    NotificationBroadcastReceiver(final NotificationGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The intent is not read, so every broadcast received causes a full reload.
        fragment.mPresenter.start();
    }
}

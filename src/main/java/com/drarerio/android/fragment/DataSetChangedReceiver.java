/*
 * Refreshes the discover grid's adapter on every broadcast it receives, whatever the intent
 * carries, since the intent is never read.
 */
package com.drarerio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A home saved: the discover grid shows its homes again.
 */
class DataSetChangedReceiver extends BroadcastReceiver {

    private final DiscoverListFragment fragment;

    DataSetChangedReceiver(DiscoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.mAdapter.refresh();
    }
}

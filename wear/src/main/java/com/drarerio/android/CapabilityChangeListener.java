/*
 * Overwrites the activity's mConnectedCapableNodeCount each time the set of connected nodes with
 * the capability changes. It writes the same field that CapabilityResultCallback sets from a
 * query.
 */
package com.drarerio.android;

import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;

/**
 * Keeps the count of the connected phones that have the app.
 */
final class CapabilityChangeListener implements CapabilityApi.CapabilityListener {
    private final WearActivity activity;

    CapabilityChangeListener(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        activity.mConnectedCapableNodeCount = capabilityInfo.getNodes().size();
    }
}

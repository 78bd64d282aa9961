/*
 * Stores the node count that a capability query found in the activity's
 * mConnectedCapableNodeCount, the field CapabilityChangeListener later overwrites on changes.
 */
package com.drarerio.android;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;

/**
 * Takes the count of the connected phones that have the app, as the query found them.
 */
final class CapabilityResultCallback implements ResultCallback<CapabilityApi.GetCapabilityResult> {
    private final WearActivity activity;

    CapabilityResultCallback(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CapabilityApi.GetCapabilityResult result) {
        // A failed query leaves the earlier count as it was instead of setting 0.
        if (result.getStatus().isSuccess()) {
            activity.mConnectedCapableNodeCount = result.getCapability().getNodes().size();
        }
    }
}

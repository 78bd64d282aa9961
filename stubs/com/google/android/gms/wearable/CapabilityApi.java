// Stand-in for Play services' wearable CapabilityApi: the members the app calls (see Wearable).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface CapabilityApi {

    /**
     * FILTER_ALL is absent here, unlike Play services, and Wearable's getCapability ignores the
     * filter anyway.
     */
    int FILTER_REACHABLE = 1;

    interface CapabilityListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    interface GetCapabilityResult extends Result {
        CapabilityInfo getCapability();
    }

    interface AddLocalCapabilityResult extends Result {
    }

    PendingResult<AddLocalCapabilityResult> addLocalCapability(GoogleApiClient client, String capability);

    PendingResult<Result> addCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability);

    PendingResult<Result> removeCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability);

    PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int nodeFilter);
}

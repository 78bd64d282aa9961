// Stand-in for Play services' wearable NodeApi: the members the app calls (see Wearable).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface NodeApi {

    interface GetLocalNodeResult extends Result {
        Node getNode();
    }

    PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client);
}

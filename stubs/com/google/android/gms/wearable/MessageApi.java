// Stand-in for Play services' wearable MessageApi: the members the app calls (see Wearable).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {

    interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    PendingResult<Result> addListener(GoogleApiClient client, MessageListener listener);

    PendingResult<Result> removeListener(GoogleApiClient client, MessageListener listener);

    /**
     * Answers a plain Result, where Play services answers a SendMessageResult.
     */
    PendingResult<Result> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);
}

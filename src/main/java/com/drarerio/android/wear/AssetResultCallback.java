/*
 * Checks the status of a photo's DataApi put and logs a warning with that status only when the put
 * failed; a success does nothing, and the service passed in is not kept.
 */
package com.drarerio.android.wear;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

/**
 * Logs a failed put of a photo for the watch.
 */
final class AssetResultCallback implements ResultCallback<DataApi.DataItemResult> {
    AssetResultCallback(DataLayerListenerService service) {
    }

    @Override
    public void onResult(DataApi.DataItemResult result) {
        if (!result.getStatus().isSuccess()) {
            Log.w("DLListenerService", "putting a photo failed: " + result.getStatus());
        }
    }
}

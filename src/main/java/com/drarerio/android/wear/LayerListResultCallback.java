/*
 * When the map layer list's DataApi put fails, writes a warning with its status under the
 * DLListenerService tag; a successful result does nothing, and the constructor's service is not
 * stored.
 */
package com.drarerio.android.wear;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

/**
 * Logs a failed put of the map layer list for the watch.
 */
final class LayerListResultCallback implements ResultCallback<DataApi.DataItemResult> {
    LayerListResultCallback(DataLayerListenerService service) {
    }

    @Override
    public void onResult(DataApi.DataItemResult result) {
        if (!result.getStatus().isSuccess()) {
            Log.w("DLListenerService", "putting the map layer list failed: " + result.getStatus());
        }
    }
}

/*
 * Receives the outcome of putting the search results as a DataApi item; only a status that is not
 * a success produces a warning under the DLListenerService tag, and nothing is retried or stored.
 */
package com.drarerio.android.wear;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

/**
 * Logs a failed put of the search results for the watch.
 */
final class SearchResultListResultCallback implements ResultCallback<DataApi.DataItemResult> {
    SearchResultListResultCallback(DataLayerListenerService service) {
    }

    @Override
    public void onResult(DataApi.DataItemResult result) {
        if (!result.getStatus().isSuccess()) {
            Log.w("DLListenerService", "putting the search results failed: " + result.getStatus());
        }
    }
}

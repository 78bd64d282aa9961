/*
 * Result callback for the data-item puts that the requests make. A failed status is logged under
 * the activity's tag along with the status, and a success does nothing; this callback never
 * retries.
 */
package com.drarerio.android;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

/**
 * Logs a request that did not reach the data layer.
 */
final class PutDataResultCallback implements ResultCallback<DataApi.DataItemResult> {
    private final WearActivity activity;

    PutDataResultCallback(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DataApi.DataItemResult result) {
        if (!result.getStatus().isSuccess()) {
            Log.w(WearActivity.TAG, "request not sent: " + result.getStatus());
        }
    }
}

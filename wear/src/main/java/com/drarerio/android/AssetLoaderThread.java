/*
 * Loads a photo that the phone sent as a data-layer asset. run() blocks on
 * Wearable.DataApi.getFdForAsset through the activity's shared mGoogleApiClient, decodes the
 * stream into a Bitmap, and hands it to the listener through runOnUiThread.
 */
package com.drarerio.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drarerio.android.fragment.AssetLoadListener;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;

/**
 * Reads a photo that the phone sent as an asset, off the main thread, and hands it to its
 * listener on the main thread.
 */
final class AssetLoaderThread extends Thread {
    private final WearActivity activity;
    private final Asset asset;
    private final AssetLoadListener listener;

    AssetLoaderThread(WearActivity activity, Asset asset, AssetLoadListener listener) {
        this.activity = activity;
        this.asset = asset;
        this.listener = listener;
    }

    @Override
    public void run() {
        // await() blocks until the data layer answers, which is why this runs on its own thread;
        // Play Services rejects await() on the main thread.
        DataApi.GetFdForAssetResult result = Wearable.DataApi.getFdForAsset(activity.mGoogleApiClient, asset).await();
        InputStream in = result.getInputStream();
        // An asset the data layer cannot open ends the thread here, so the listener is never
        // called.
        if (in == null) {
            Log.w(WearActivity.TAG, "unknown asset " + asset);
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeStream(in);
        // BitmapFactory gives null for a stream it cannot decode, and the listener then receives
        // that null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onAssetLoaded(bitmap);
            }
        });
    }
}

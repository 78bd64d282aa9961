/*
 * Each instance adds itself to a static set when constructed and removes itself when Picasso
 * reports success or failure, which keeps it strongly reachable for the length of the load. On
 * success the bitmap is converted by DataLayerListenerService.bitmapToAsset and passed to the
 * service's putAssetData together with the stored path and asset name.
 */
package com.drarerio.android.wear;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends a loaded photo to the watch as an asset under the request's path. Picasso holds its
 * targets weakly, so each is kept here until its load ends.
 */
final class AssetImageTarget implements Target {
    /**
     * A plain HashSet without synchronization, so construction and the callbacks must stay on one
     * thread; default equality makes each target its own entry.
     */
    private static final Set<AssetImageTarget> LOADING = new HashSet<>();
    private final DataLayerListenerService service;
    private final String path;
    private final String assetName;

    AssetImageTarget(DataLayerListenerService service, String path, String assetName) {
        this.service = service;
        this.path = path;
        this.assetName = assetName;
        LOADING.add(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        LOADING.remove(this);
        service.putAssetData(DataLayerListenerService.bitmapToAsset(bitmap), path, assetName);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        LOADING.remove(this);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

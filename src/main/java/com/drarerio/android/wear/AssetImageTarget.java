package com.drarerio.android.wear;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Sends a loaded photo to the watch as an asset under the request's path.
 */
final class AssetImageTarget implements Target {
    private final DataLayerListenerService service;
    private final String path;
    private final String assetName;

    AssetImageTarget(DataLayerListenerService service, String path, String assetName) {
        this.service = service;
        this.path = path;
        this.assetName = assetName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        service.putAssetData(DataLayerListenerService.bitmapToAsset(bitmap), path, assetName);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

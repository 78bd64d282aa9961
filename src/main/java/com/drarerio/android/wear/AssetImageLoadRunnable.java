/*
 * Carries one watch image request's URL, data path, asset name and target size, so that it can be
 * posted to another thread and replayed there through DataLayerListenerService.loadAssetImage. It
 * holds nothing beyond these final fields, and each run repeats the same load.
 */
package com.drarerio.android.wear;

/**
 * Loads a photo that the watch asked for, on the main thread, where Picasso starts its loads.
 */
final class AssetImageLoadRunnable implements Runnable {
    private final DataLayerListenerService service;
    private final String assetUrl;
    private final String path;
    private final String assetName;
    private final int assetWidth;
    private final int assetHeight;

    AssetImageLoadRunnable(DataLayerListenerService service, String assetUrl, String path, String assetName,
            int assetWidth, int assetHeight) {
        this.service = service;
        this.assetUrl = assetUrl;
        this.path = path;
        this.assetName = assetName;
        this.assetWidth = assetWidth;
        this.assetHeight = assetHeight;
    }

    @Override
    public void run() {
        DataLayerListenerService.loadAssetImage(service, assetUrl, path, assetName, assetWidth, assetHeight);
    }
}

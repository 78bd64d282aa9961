/*
 * Asks for one listing photo at its view's pixel size in one of two ways. sendToHandheld puts a
 * data item with the URL and the view's width and height, and PutDataResultCallback logs a put
 * that fails. runLocally has Picasso fetch primaryUrl straight into the view.
 */
package com.drarerio.android;

import android.widget.ImageView;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.squareup.picasso.Picasso;

/**
 * A listing's photo at the size of its view: the phone loads it and sends it back as an asset
 * under the same path; offline the watch loads it itself.
 */
final class AssetRequest extends WearRequest {
    private final WearActivity activity;
    private final String assetUrlPath;
    private final ImageView imageView;
    private final String primaryUrl;

    AssetRequest(WearActivity activity, String assetUrlPath, ImageView imageView, String primaryUrl) {
        this.activity = activity;
        this.assetUrlPath = assetUrlPath;
        this.imageView = imageView;
        this.primaryUrl = primaryUrl;
    }

    @Override
    void sendToHandheld() {
        PutDataMapRequest request = PutDataMapRequest.create(assetUrlPath);
        request.getDataMap().putString("key_asset_url", primaryUrl);
        // getWidth and getHeight are 0 before layout, which is why ListingFragment asks for the
        // photo only from a post on the photo view.
        request.getDataMap().putInt("key_asset_width", imageView.getWidth());
        request.getDataMap().putInt("key_asset_height", imageView.getHeight());
        // The timestamp makes every put differ, so the data layer reports a repeated request for
        // the same photo as a change.
        request.getDataMap().putLong("key_timestamp", System.currentTimeMillis());
        Wearable.DataApi.putDataItem(activity.mGoogleApiClient, request.asPutDataRequest())
                .setResultCallback(new PutDataResultCallback(activity));
    }

    @Override
    void runLocally() {
        Picasso.with(activity).load(primaryUrl).into(imageView);
    }
}

/*
 * ListingFragment passes its photo view, the key "asset-1" as requestUrl, and the listing's
 * thumbnail as assetUrlPath.
 */
package com.drarerio.android.fragment;

import android.widget.ImageView;

/**
 * Asks for a photo under a request key ("asset-1" to "asset-3"), from the phone or loaded here.
 */
public interface AssetRequestListener {
    void loadAsset(ImageView imageView, String requestUrl, String assetUrlPath, AssetLoadListener listener);
}

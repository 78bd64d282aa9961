/*
 * AssetLoaderThread calls it on the main thread; the bitmap is null if decoding failed.
 */
package com.drarerio.android.fragment;

import android.graphics.Bitmap;

/**
 * Takes a photo that the phone sent as an asset.
 */
public interface AssetLoadListener {
    void onAssetLoaded(Bitmap bitmap);
}

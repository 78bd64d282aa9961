/*
 * Forwards Picasso's result to the card; Picasso keeps only a weak reference to a Target, so
 * something must hold this object until the load ends.
 */
package com.drarerio.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a loaded board image into its card (none when it fails).
 */
class CardBitmapTarget implements Target {

    private final CollaborationBoardCardLayout card;

    CardBitmapTarget(CollaborationBoardCardLayout card) {
        this.card = card;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        card.setBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A failed load clears any earlier image from the card instead of keeping it.
        card.setBitmap(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

/*
 * A Picasso Target bound to one summary view: a loaded bitmap goes into the view's mImageDrawable,
 * and invalidateSelf asks for a redraw with it. Failure and the placeholder stage change nothing,
 * so the drawable keeps what it showed before.
 */
package com.drarerio.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a loaded board image into its summary view's round picture.
 */
class SummaryImageTarget implements Target {

    private final CollabBoardSummaryView view;

    SummaryImageTarget(CollabBoardSummaryView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        view.mImageDrawable.setBitmap(bitmap);
        view.mImageDrawable.invalidateSelf();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

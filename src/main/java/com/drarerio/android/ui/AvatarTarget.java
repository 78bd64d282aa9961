/*
 * Receives Picasso's result for a UserAvatarView and writes the bitmap and a new
 * transparent-backed AvatarDrawable straight into the view's fields before redrawing it. Picasso
 * keeps only a weak reference to a Target, so something must hold this object strongly until the
 * load ends.
 */
package com.drarerio.android.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.drarerio.android.ui.drawable.AvatarDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a loaded photo, round, into its avatar view.
 */
class AvatarTarget implements Target {

    private final UserAvatarView view;

    AvatarTarget(UserAvatarView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        view.photo = bitmap;
        view.avatarDrawable = new AvatarDrawable(Color.TRANSPARENT);
        // The drawable is a square as large as the view's shorter side; a view that isn't laid out
        // yet gets zero bounds.
        int size = Math.min(view.getWidth(), view.getHeight());
        view.avatarDrawable.setBounds(0, 0, size, size);
        view.avatarDrawable.setBitmap(bitmap);
        view.invalidate();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

/*
 * A Picasso target for a CollabProfileView. On load it wraps the bitmap in a new AvatarDrawable
 * and sets it as the view's top compound drawable.
 */
package com.drarerio.android.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.drarerio.android.ui.drawable.AvatarDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a loaded profile photo, round, above the profile view's name in place of its placeholder.
 */
class ProfileImageTarget implements Target {

    private final CollabProfileView view;

    ProfileImageTarget(CollabProfileView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        view.avatarDrawable = new AvatarDrawable(Color.TRANSPARENT);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to a square of
        // the view's icon size.
        view.avatarDrawable.setBounds(0, 0, view.mIconSize, view.mIconSize);
        view.avatarDrawable.setBitmap(bitmap);
        view.setCompoundDrawables(null, view.avatarDrawable, null, null);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

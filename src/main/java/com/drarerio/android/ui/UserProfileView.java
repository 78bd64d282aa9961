/*
 * Loads the picture by URI through Picasso straight into this view; a null or empty URI sends no
 * request, so whatever the view already shows stays.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

/**
 * The user's picture on the profile screen.
 */
public class UserProfileView extends AppCompatImageView {

    public UserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture at the URI; none keeps the placeholder. */
    public void setImageUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Picasso.with(getContext()).load(uri).into(this);
        }
    }
}

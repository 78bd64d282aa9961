/*
 * Implementations build the photo request from the Picasso instance passed to load, so the caller
 * decides which instance does the loading.
 */
package com.drarerio.android.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * What a UserAvatarView shows: the request of the person's photo (none when there is no photo),
 * and what stands for the person until it loads (an initial).
 */
public interface AvatarLoader {

    String getContext();

    RequestCreator load(Picasso picasso);
}

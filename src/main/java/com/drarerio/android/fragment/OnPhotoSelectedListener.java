package com.drarerio.android.fragment;

/**
 * The host of the photo grid gallery: told the index of the listing photo chosen in the grid
 * (counted from the listing's first photo) and the unit's floor plan photos the grid showed.
 */
public interface OnPhotoSelectedListener extends ListUpdateListener {
}

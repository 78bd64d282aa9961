/*
 * ListingFragment casts its activity to this when the close button is tapped.
 */
package com.drarerio.android.fragment;

/**
 * Closes the listing shown on the watch.
 */
public interface ListingCloseListener {
    void closeListing();
}

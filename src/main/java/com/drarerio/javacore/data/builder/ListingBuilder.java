package com.drarerio.javacore.data.builder;

import com.drarerio.javacore.data.model.Listing;

/**
 * Builds a Listing from the values set on it.
 */
public class ListingBuilder {

    private String listingId;

    public ListingBuilder setListingId(String listingId) {
        this.listingId = listingId;
        return this;
    }

    public Listing build() {
        Listing listing = new Listing();
        listing.setPropertyId(listingId);
        return listing;
    }
}

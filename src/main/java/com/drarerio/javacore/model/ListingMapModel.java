package com.drarerio.javacore.model;

/**
 * The homes of a place, as shown on a map.
 */
public class ListingMapModel {

    private SearchListingModel[] listings = new SearchListingModel[0];

    public SearchListingModel[] getListings() {
        return listings;
    }

    public void setListings(SearchListingModel[] listings) {
        this.listings = listings;
    }
}

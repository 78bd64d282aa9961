/*
 * A mutable holder for a map's homes and the criteria of the area that shows them, filled through
 * its setters.
 */
package com.drarerio.javacore.model;

/**
 * The homes of a place, as shown on a map, with the area that shows them.
 */
public class ListingMapModel {

    /**
     * Starts as an empty array, so getListings returns no homes rather than null until a caller
     * sets one.
     */
    private SearchListingModel[] listings = new SearchListingModel[0];
    /**
     * Null until setSearchCriteria is called.
     */
    private MapSearchCriteria searchCriteria;

    public SearchListingModel[] getListings() {
        return listings;
    }

    public void setListings(SearchListingModel[] listings) {
        this.listings = listings;
    }

    public MapSearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(MapSearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}

/*
 * Pairs a search type string with a location and filters; all three can be replaced through
 * setters after construction.
 */
package com.drarerio.android.network.api.models.search;

/**
 * A whole search: its type (FOR_SALE or FOR_RENT), its location and its filters.
 */
public class SearchFilters {

    private String searchType;
    private SearchLocation location;
    private Filters filters;

    public SearchFilters(String searchType, SearchLocation location, Filters filters) {
        // searchType is a plain string; SearchTypeUtils.FOR_SALE and FOR_RENT are the values its
        // constants define, and SearchDetailsConverter falls back to FOR_SALE.
        this.searchType = searchType;
        this.location = location;
        this.filters = filters;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public SearchLocation getLocation() {
        return location;
    }

    public void setLocation(SearchLocation location) {
        this.location = location;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }
}

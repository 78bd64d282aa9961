/*
 * Mutable holder for one saved search, filled through setters; any field never set reads as null.
 */
package com.drarerio.android.network.api.models.search;

/**
 * A search the user saved: its URL, its filters, its name and the server's id for it.
 */
public class SavedSearchModel {

    private String url;
    private SearchFilters filters;
    private String name;
    private String searchIdentifier;

    /**
     * Returns the url field. Getter and setter names differ: setUrl pairs with getSearchUrl, and
     * setFilters with getSearchFilters.
     */
    public String getSearchUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SearchFilters getSearchFilters() {
        return filters;
    }

    public void setFilters(SearchFilters filters) {
        this.filters = filters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSearchIdentifier() {
        return searchIdentifier;
    }

    /**
     * Set and read as a plain string, with no format check.
     */
    public void setSearchIdentifier(String searchIdentifier) {
        this.searchIdentifier = searchIdentifier;
    }
}

/*
 * Holds one saved search's title, URL and place; all three are set once in the constructor and
 * only read back through the getters.
 */
package com.drarerio.javacore.model;

/**
 * A link to a search: its title, the search's URL and the place it searches, as the account's saved
 * searches list them.
 */
public class SearchListingLink {

    private final String title;
    private final String searchUri;
    private final String location;

    public SearchListingLink(String title, String searchUri, String location) {
        this.title = title;
        this.searchUri = searchUri;
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public String getSearchUri() {
        return searchUri;
    }

    public String getLocation() {
        return location;
    }
}

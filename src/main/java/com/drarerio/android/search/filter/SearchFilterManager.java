/*
 * One static SearchApiParams backs the singleton. getFilters reads it and getSearchParams hands
 * out the same mutable object, so a change made through either one shows to every caller.
 */
package com.drarerio.android.search.filter;

import com.drarerio.javacore.api.params.SearchApiParams;
import com.drarerio.javacore.model.search.SearchFilters;

/**
 * The params of the search that the user runs now; searches started elsewhere (the watch) change
 * them.
 */
public class SearchFilterManager {
    /**
     * Created once when the class loads and never replaced.
     */
    private static final SearchApiParams searchParams = new SearchApiParams();
    private static final SearchFilterManager instance = new SearchFilterManager();

    public static SearchFilterManager getInstance() {
        return instance;
    }

    /** The filters of the search that the user runs now, with its place. */
    public SearchFilters getFilters() {
        return searchParams.getFilters();
    }

    public static SearchApiParams getSearchParams() {
        return searchParams;
    }
}

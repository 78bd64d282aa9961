package com.drarerio.android.search.filter;

import com.drarerio.javacore.api.params.SearchApiParams;

/**
 * The params of the search that the user runs now; searches started elsewhere (the watch) change
 * them.
 */
public class SearchFilterManager {
    private static final SearchApiParams searchParams = new SearchApiParams();

    public static SearchApiParams getSearchParams() {
        return searchParams;
    }
}

/*
 * Plain holder that SuggestionRequest reads, sending query as q and indexType as indexType; unset
 * fields stay null.
 */
package com.drarerio.javacore.api.params;

/**
 * The text typed in the location picker and the index type of the search it is for.
 */
public class SuggestionParams {

    private String query;
    private String indexType;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }
}

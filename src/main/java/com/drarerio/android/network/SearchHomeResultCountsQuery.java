/*
 * Holds the GraphQL text and parser of a count-only selection on searchHomesByDetails. Parsing
 * descends through Data, SearchHomesByDetails, HomeCounts and Count. Each level is null when its
 * object is missing, so a caller must check every level before reading value.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Counts the homes that a search by details would find: agents' listings and other listings.
 */
public final class SearchHomeResultCountsQuery {

    public static final String OPERATION = "SearchHomeResultCounts";
    public static final String QUERY = "query SearchHomeResultCounts($searchDetails: SearchDetailsInput!)"
            + " { searchHomesByDetails(searchDetails: $searchDetails) { homeCounts { agentListingsCount { value } otherListingsCount { value } } } }";

    public static class Data {
        public final SearchHomesByDetails searchHomesByDetails;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("searchHomesByDetails");
            searchHomesByDetails = result == null ? null : new SearchHomesByDetails(result);
        }
    }

    public static class SearchHomesByDetails {
        public final HomeCounts homeCounts;

        SearchHomesByDetails(JSONObject json) {
            JSONObject counts = json.optJSONObject("homeCounts");
            homeCounts = counts == null ? null : new HomeCounts(counts);
        }
    }

    public static class HomeCounts {
        public final Count agentListingsCount;
        public final Count otherListingsCount;

        HomeCounts(JSONObject json) {
            // Each count sits in its own object that has a value field. For example,
            // {"agentListingsCount":{"value":12}} gives a Count of 12, while an absent
            // otherListingsCount gives null.
            agentListingsCount = Count.in(json, "agentListingsCount");
            otherListingsCount = Count.in(json, "otherListingsCount");
        }
    }

    public static class Count {
        public final int value;

        Count(int value) {
            this.value = value;
        }

        static Count in(JSONObject json, String name) {
            JSONObject count = json.optJSONObject(name);
            // optInt returns 0 when value is missing or not numeric, so a count object that is
            // present but empty reads as zero rather than null.
            return count == null ? null : new Count(count.optInt("value"));
        }
    }

    private SearchHomeResultCountsQuery() {
    }
}

/*
 * Holds a fixed start time and an optional listing type, which CollabSyncRequest reads when it
 * builds its URL.
 */
package com.drarerio.javacore.api.params;

/**
 * What a collaboration sync asks for: the changes since a time (milliseconds, 0 for all), of a
 * listing type when one is set.
 */
public class SyncTimestampParams {

    private final long since;
    private String listingType;

    public SyncTimestampParams(long since) {
        this.since = since;
    }

    public long getSince() {
        return since;
    }

    public String getListingType() {
        return listingType;
    }

    /**
     * Leaving this null makes CollabSyncRequest leave out the listing_type parameter.
     */
    public void setListingType(String listingType) {
        this.listingType = listingType;
    }
}

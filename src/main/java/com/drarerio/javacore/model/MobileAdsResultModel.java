/*
 * Groups the ads, the place and the search criteria of one ad-network answer; all three are set
 * once in the constructor.
 */
package com.drarerio.javacore.model;

import java.util.List;

/**
 * An answer of the ad network: its ads for a place, with the search criteria they answer.
 */
public class MobileAdsResultModel {

    private final List<MobileAdModel> ads;
    private final LocationModel location;
    private final MapSearchCriteria searchCriteria;

    /**
     * The list is stored as passed, so later changes the caller makes to it show through getAds.
     */
    public MobileAdsResultModel(List<MobileAdModel> ads, LocationModel location, MapSearchCriteria searchCriteria) {
        this.ads = ads;
        this.location = location;
        this.searchCriteria = searchCriteria;
    }

    public List<MobileAdModel> getAds() {
        return ads;
    }

    public LocationModel getLocation() {
        return location;
    }

    public MapSearchCriteria getSearchCriteria() {
        return searchCriteria;
    }
}

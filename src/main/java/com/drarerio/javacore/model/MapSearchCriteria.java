/*
 * Serves three kinds of answer with one type: the account id and error message of a sign-in, the
 * image base URL of an ad search, and a map area with its result count. The first three fields are
 * fixed at construction through a chain of constructors that fills the unused ones with null; the
 * map fields start at zero and are filled through setters afterwards.
 */
package com.drarerio.javacore.model;

/**
 * The account part of a sign-in answer: the account's id, or why there is none; for the ads of a
 * search, the base URL of their images; for homes shown on a map, the area that shows them (its
 * centre in degrees, its spans in microdegrees) and their count.
 */
public class MapSearchCriteria {

    /**
     * Null when the sign-in answer had no "userId".
     */
    private final String accountId;
    private final String errorMessage;
    /**
     * Null unless the three-argument constructor is given one.
     */
    private final String imageBaseUrl;
    private int resultCount;
    private int offset;
    private String searchType;
    /**
     * In microdegrees, e.g. 500000 is half a degree of latitude; the centre fields below are in
     * plain degrees.
     */
    private int latitudeSpan;
    private int longitudeSpan;
    private double centerLatitude;
    private double centerLongitude;

    public MapSearchCriteria() {
        // Passes null for every fixed field, leaving a blank object for the setters to fill.
        this(null, null, null);
    }

    public MapSearchCriteria(String accountId, String errorMessage) {
        this(accountId, errorMessage, null);
    }

    public MapSearchCriteria(String accountId, String errorMessage, String imageBaseUrl) {
        this.accountId = accountId;
        this.errorMessage = errorMessage;
        this.imageBaseUrl = imageBaseUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public int getLatitudeSpan() {
        return latitudeSpan;
    }

    public void setLatitudeSpan(int latitudeSpan) {
        this.latitudeSpan = latitudeSpan;
    }

    public int getLongitudeSpan() {
        return longitudeSpan;
    }

    public void setLongitudeSpan(int longitudeSpan) {
        this.longitudeSpan = longitudeSpan;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public void setCenterLatitude(double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public void setCenterLongitude(double centerLongitude) {
        this.centerLongitude = centerLongitude;
    }
}

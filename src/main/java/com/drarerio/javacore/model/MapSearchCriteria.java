package com.drarerio.javacore.model;

/**
 * The account part of a sign-in answer: the account's id, or why there is none; for the ads of a
 * search, the base URL of their images.
 */
public class MapSearchCriteria {

    private final String accountId;
    private final String errorMessage;
    private final String imageBaseUrl;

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
}

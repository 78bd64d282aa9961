package com.drarerio.javacore.model;

/**
 * The account part of a sign-in answer: the account's id, or why there is none.
 */
public class MapSearchCriteria {

    private final String accountId;
    private final String errorMessage;

    public MapSearchCriteria(String accountId, String errorMessage) {
        this.accountId = accountId;
        this.errorMessage = errorMessage;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

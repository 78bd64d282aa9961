/*
 * Plain holder; errorCode is null when the entry has no extensions code, and message is empty when
 * the entry has no message.
 */
package com.drarerio.android.network.internal.graphql;

/**
 * One entry of a GraphQL response's "errors", with the code from its "extensions".
 */
public class GqlError {

    public final String message;
    public final String errorCode;

    public GqlError(String message, String errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }
}

/*
 * Pair of final fields that GqlCall builds; data is null when the reply had no data object, and
 * errors is null when it had no errors array.
 */
package com.drarerio.android.network.internal.graphql;

import java.util.List;

/**
 * A GraphQL response: its data, parsed, and its errors, if any.
 */
public class GqlResponse<D> {

    public final D data;
    public final List<GqlError> errors;

    public GqlResponse(D data, List<GqlError> errors) {
        this.data = data;
        this.errors = errors;
    }
}

/*
 * Builds the survey reset mutation call. The variables map is empty because the mutation declares
 * none, and JvmStatic lets Java call resetResponses statically.
 */
package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.ResetNeighborhoodSurveyResponsesMutation
import com.drarerio.android.network.internal.graphql.GqlCall

/**
 * The neighborhood survey operations.
 */
object NeighborhoodSurveyService {

    @JvmStatic
    fun resetResponses(): GqlCall<ResetNeighborhoodSurveyResponsesMutation.Data> =
        GqlCall(ResetNeighborhoodSurveyResponsesMutation.OPERATION, ResetNeighborhoodSurveyResponsesMutation.QUERY,
            emptyMap<String, Any>(), ResetNeighborhoodSurveyResponsesMutation::Data)
}

/*
 * Turns a generated survey mutation fragment into a plain Result of success and message.
 */
package com.drarerio.android.network.api.models.neighborhoodsurvey

import com.drarerio.android.network.ResetNeighborhoodSurveyResponsesMutation.NeighborhoodSurveyMutationResponseFragment

/**
 * Reads a survey mutation's answer; no answer counts as a failure.
 */
class NeighborhoodSurveyMutationResponseConverter {

    data class Result(val success: Boolean, val message: String?)

    /**
     * The ?. calls let a null fragment through without throwing.
     */
    fun converts(fragment: NeighborhoodSurveyMutationResponseFragment?): Result =
        Result(fragment?.success ?: false, fragment?.message)
}

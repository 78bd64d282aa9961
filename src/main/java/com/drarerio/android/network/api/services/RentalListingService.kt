/*
 * Turns PostListingParams into a call to the shared service's getRentalResponsiveModel, passing on
 * only the params' action.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.network.DrarerioNetwork
import com.drarerio.android.network.api.models.PostListingResponse
import com.drarerio.android.network.api.params.PostListingParams
import com.drarerio.android.networking.ApiCall

/**
 * Asks the rental API whether the signed-in user may use a feature (rental/v1/responsive).
 */
object RentalListingService {
    /**
     * A null action is passed as an empty string, so the service method always gets a non-null
     * value.
     */
    @JvmStatic
    fun request(params: PostListingParams): ApiCall<PostListingResponse> =
        DrarerioNetwork.getService(RentalResumeService::class.java).getRentalResponsiveModel(params.action ?: "")
}

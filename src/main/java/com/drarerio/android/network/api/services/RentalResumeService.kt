/*
 * Retrofit calls that read the user's rental resume, update it with a flat string-to-string body,
 * and fetch a responsive model for the value sent as the "feature" query parameter.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.PostListingResponse
import com.drarerio.android.network.api.models.RentalResumeUpdateModel
import com.drarerio.android.network.api.models.UserProfileRentalResumeModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface RentalResumeService {
    @GET("rental/v2/resume")
    fun getRentalResume(): ApiCall<UserProfileRentalResumeModel>

    @PUT("rental/v2/resume")
    fun updateRentalResume(@Body body: Map<String, String>): ApiCall<RentalResumeUpdateModel>

    @GET("rental/v1/responsive")
    fun getRentalResponsiveModel(@Query("feature") hash: String): ApiCall<PostListingResponse>

}

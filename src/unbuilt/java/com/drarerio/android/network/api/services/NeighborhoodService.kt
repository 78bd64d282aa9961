/*
 * Retrofit calls for neighborhood reviews: posting a review, flagging one, adding or deleting a
 * reaction, and fetching many reviews or a single one. All calls except the multi-review GET send
 * the caller's hash as the mobileProfileId query value. The multi-review GET takes all of its
 * parameters from a query map.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.NeighborhoodReviewResultModel
import com.drarerio.android.network.api.models.NeighborhoodReviewSetResultModel
import com.drarerio.android.network.api.models.NeighborhoodReviewPostResultModel
import com.drarerio.android.network.api.params.NeighborhoodFlagReviewPostParams
import com.drarerio.android.network.api.params.NeighborhoodReviewReactionPostParams
import com.drarerio.android.network.api.params.NeighborhoodReviewsPostParams
import common.core.network.query.QueryParamMap
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface NeighborhoodService {
    /**
     * Posting a review returns a typed result, while the flag and reaction posts return an untyped
     * one.
     */
    @POST("neighborhood/v3/reviews")
    fun postNeighborhoodReview(@Body body: NeighborhoodReviewsPostParams,
                               @Query("mobileProfileId") hash: String): ApiCall<NeighborhoodReviewPostResultModel>

    @POST("neighborhood/v3/reviews/flag")
    fun postNeighborhoodReviewFlag(@Body body: NeighborhoodFlagReviewPostParams,
                                   @Query("mobileProfileId") hash: String): ApiCall<Any>

    @POST("neighborhood/v3/reviews/reaction")
    fun postNeighborhoodReviewReaction(@Body body: NeighborhoodReviewReactionPostParams,
                                       @Query("mobileProfileId") hash: String): ApiCall<Any>

    /**
     * The reaction to delete is identified by the review id and reaction type as path segments, so
     * no body is sent.
     */
    @DELETE("neighborhood/v3/reviews/reaction/{reviewId}/{reactionType}")
    fun deleteNeighborhoodReviewReaction(@Path("reviewId") reviewId: String,
                                         @Path("reactionType") reactionType: String,
                                         @Query("mobileProfileId") hash: String): ApiCall<Any>

    @GET("neighborhood/v3/reviews")
    fun getMultiNeighborhoodReviewResultModel(@QueryMap params: QueryParamMap<String>): ApiCall<NeighborhoodReviewSetResultModel>

    /**
     * A single review is addressed by its id in the path.
     */
    @GET("neighborhood/v3/reviews/{reviewId}")
    fun getSingleNeighborhoodReviewResultModel(@Path("reviewId") reviewId: String,
                                               @Query("mobileProfileId") hash: String): ApiCall<NeighborhoodReviewResultModel>
}

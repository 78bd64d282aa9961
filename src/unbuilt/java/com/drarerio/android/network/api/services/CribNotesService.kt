/*
 * Retrofit calls for a question set. One GET fetches the questions using a query map, and four
 * POSTs send answers, a cancel, a reset and a shown notice. Every POST passes the caller's hash as
 * the mobileProfileId query value and returns an untyped result. Reset is the only POST that sends
 * no body.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.CribNotesQuestionSetResultModel
import com.drarerio.android.network.api.params.CribNotesAnswerParams
import com.drarerio.android.network.api.params.CribNotesCancelParams
import com.drarerio.android.network.api.params.CribNotesShownParams
import common.core.network.query.QueryParamMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CribNotesService {
    @GET("cribnotes/v1/questions")
    fun getCribNotesQuestionsResultModel(@QueryMap params: QueryParamMap<String>): ApiCall<CribNotesQuestionSetResultModel>

    /**
     * Despite the "get" prefix in their names, this call and the three after it are POST requests
     * that send data to the server.
     */
    @POST("cribnotes/v1/responses")
    fun getCribNotesAnswerResultModel(@Body body: CribNotesAnswerParams,
                                      @Query("mobileProfileId") hash: String): ApiCall<Any>

    @POST("cribnotes/v1/cancel")
    fun getCribNotesCancelResultModel(@Body body: CribNotesCancelParams,
                                      @Query("mobileProfileId") hash: String): ApiCall<Any>

    @POST("cribnotes/v1/reset")
    fun getCribNotesResetResultModel(@Query("mobileProfileId") hash: String): ApiCall<Any>

    @POST("cribnotes/v1/shown")
    fun getCribNotesShownResultModel(@Body body: CribNotesShownParams,
                                     @Query("mobileProfileId") hash: String): ApiCall<Any>
}

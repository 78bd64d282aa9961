/*
 * A Retrofit call that sends a URL as the "url" query value, which Retrofit encodes, and returns
 * the parsed model.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.UrlParseModel
import retrofit2.http.GET
import retrofit2.http.Query

interface UrlParseService {
    @GET("url/v2/parse?")
    fun parseUrl(@Query("url") url: String): ApiCall<UrlParseModel>
}

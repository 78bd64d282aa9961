/*
 * Exposes one GET to debug/v1/decode that sends the given id as the mpid query parameter and
 * returns the server's answer, a possibly null string, as an ApiCall that the caller runs.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.networking.ApiServices
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The mobile API's debug service: decodes an encoded mobile profile id.
 */
object DebugServiceWrapper {

    private interface DebugService {
        @GET("debug/v1/decode")
        fun decodeMobileProfileId(@Query("mpid") mobileProfileId: String?): ApiCall<String?>
    }

    @JvmStatic
    fun decodeMobileProfileId(mobileProfileId: String?): ApiCall<String?> =
        ApiServices.create(DebugService::class.java).decodeMobileProfileId(mobileProfileId)
}

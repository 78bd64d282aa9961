/*
 * Retrofit calls for the mortgage long form: fetching the form's questions with query values,
 * posting answers as a lead under a lead id in the path, and posting to look up a lender. The
 * companion builds the service from the mobile API base URL and the shared HTTP client. request
 * wraps the form fetch with a single from_pdp flag.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.network.DrarerioNetwork
import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.MortgageLeadModel
import com.drarerio.android.network.api.models.MortgageLenderModel
import com.drarerio.android.network.api.models.MortgageLongFormModel
import com.drarerio.android.network.internal.adapters.JsonMap
import config.DebugFlags
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface MortgageService {
    /**
     * These paths start with "/", so Retrofit resolves them from the host root of the base URL and
     * drops any path segment that the base URL carries.
     */
    @GET("/mortgage/v5/longform/form?support_html=0")
    fun getMortgageForm(@QueryMap jsonMap: JsonMap): ApiCall<MortgageLongFormModel>

    @POST("/mortgage/v5/longform/lead/{id}")
    fun getMortgageLead(@Body jsonParams: JsonMap, @Path("id") leadId: String): ApiCall<MortgageLeadModel>

    @POST("/mortgage/v5/longform/lender?")
    fun getMortgageLender(@Body jsonParams: JsonMap): ApiCall<MortgageLenderModel>

    companion object {
        /** The service at DebugFlags.MOBILE_API_URL. */
        @JvmStatic
        fun create(): MortgageService = ApiCall.configure(Retrofit.Builder()).baseUrl(DebugFlags.MOBILE_API_URL)
            .client(DrarerioNetwork.getClient()).build().create(MortgageService::class.java)

        /** The long form's questions, for a form opened from a home's detail screen or not. */
        @JvmStatic
        fun request(fromPdp: Boolean): ApiCall<MortgageLongFormModel> =
            create().getMortgageForm(JsonMap().apply { put("from_pdp", fromPdp) })
    }
}

package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.KeywordAutocompleteModel
import com.drarerio.android.network.api.models.LocalAutocompleteModel
import common.core.network.query.QueryParamMap
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Retrofit calls for location autocomplete, whose query map accepts values of any type, and
 * keyword autocomplete, whose query map holds only strings. Retrofit turns each map entry into a
 * query parameter.
 */
interface AutocompleteService {
    @GET("local/v4/autocomplete?")
    fun getLocalAutocomplete(@QueryMap params: QueryParamMap<Any>): ApiCall<LocalAutocompleteModel>

    @GET("search/v1/keywords?")
    fun getKeywordAutocomplete(@QueryMap params: QueryParamMap<String>): ApiCall<KeywordAutocompleteModel>
}

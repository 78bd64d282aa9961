/*
 * Retrofit calls for map boundary data, built from a string query map, and for a single school's
 * polylines, where the school id is placed in the path as a segment.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.BoundariesModel
import com.drarerio.android.network.api.models.SchoolPolylinesResponseModel
import common.core.network.query.QueryParamMap
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface LocalInfoService {
    @GET("app/v1/poly?")
    fun getBoundaries(@QueryMap params: QueryParamMap<String>): ApiCall<BoundariesModel>

    @GET("school/v1/polylines/{id}")
    fun getSchoolPolylines(@Path("id") schoolId: String): ApiCall<SchoolPolylinesResponseModel>
}

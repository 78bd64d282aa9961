/*
 * Retrofit calls for the signed-in user: the profile, saved searches, logout, and the account
 * calls for password reset, sign-up, update and login. Each of those four account calls carries a
 * fixed Client-Auth header set in its annotation and sends its fields as a map body.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.ProfileModel
import com.drarerio.android.network.api.models.UserResultModel
import com.drarerio.android.network.api.models.UserUpdateModel
import com.drarerio.android.network.api.models.search.SearchesModel
import com.drarerio.android.network.internal.adapters.JsonMap
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    @GET("user/v3/profile")
    fun getProfile(): ApiCall<ProfileModel>

    /**
     * The no-cache header stops this POST from being served from a cache. Retrofit sends the
     * caller's RequestBody unchanged and puts the title in the query string.
     */
    @Headers("Cache-Control: no-cache")
    @POST("user/v2/searches")
    fun addSearches(@Body body: RequestBody, @Query("title") title: String): ApiCall<SearchesModel>

    @GET("user/v2/searches")
    fun getSearches(@Query("idt") idt: String): ApiCall<SearchesModel>

    /**
     * Deleting needs both the search hash and a token, sent as query values.
     */
    @DELETE("user/v2/searches")
    fun deleteSearches(@Query("hash") hash: String, @Query("token") token: String): ApiCall<SearchesModel>

    @POST("user/v2/logout")
    fun logoutUser(): ApiCall<UserResultModel>

    @POST("user/v2/password")
    @Headers("Client-Auth: [DRARERIO_PLACE_HOLDER]")
    fun forgotPassword(@Body queryMap: Map<String, String>): ApiCall<UserResultModel>

    @POST("user/v4/create")
    @Headers("Client-Auth: [DRARERIO_PLACE_HOLDER]")
    fun createUser(@Body body: Map<String, String>): ApiCall<UserResultModel>

    @POST("user/v2/update")
    @Headers("Client-Auth: [DRARERIO_PLACE_HOLDER]")
    fun updateUser(@Body bodyMap: JsonMap): ApiCall<UserUpdateModel>

    @POST("user/v3/login")
    @Headers("Client-Auth: [DRARERIO_PLACE_HOLDER]")
    fun loginUser(@Body body: Map<String, String>): ApiCall<UserResultModel>

}

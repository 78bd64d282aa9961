/*
 * Retrofit declarations for reading and changing alert preferences. All four calls use the same
 * preferences path. The GET reads the whole set, and the three PUTs differ only in their body: one
 * email preference, one push preference, or a list of push preferences. Each PUT returns the same
 * update result type.
 */
package com.drarerio.android.network.api.services

import com.drarerio.android.networking.ApiCall
import com.drarerio.android.network.api.models.AlertPreferencesModel
import com.drarerio.android.network.api.models.AlertPreferencesUpdateResultModel
import com.drarerio.android.network.api.models.EmailAlertPreferenceModel
import com.drarerio.android.network.api.models.PushAlertPreferenceModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AlertsPreferencesService {
    @GET("subscription/v1/preferences?")
    fun getAlertPreferences(): ApiCall<AlertPreferencesModel>

    @PUT("subscription/v1/preferences?")
    fun putEmailAlertPreference(@Body params: EmailAlertPreferenceModel): ApiCall<AlertPreferencesUpdateResultModel>

    @PUT("subscription/v1/preferences?")
    fun putPushAlertPreferences(@Body params: PushAlertPreferenceModel): ApiCall<AlertPreferencesUpdateResultModel>

    @PUT("subscription/v1/preferences?")
    fun putBatchPushAlertPreferences(@Body params: List<PushAlertPreferenceModel>): ApiCall<AlertPreferencesUpdateResultModel>
}

package com.drarerio.android.network.api.models

/**
 * A push alert of the user (alertType such as "notification_home") switched on or off.
 */
data class PushAlertPreferenceModel(val alertType: String, val enabled: Boolean)

/**
 * An email alert of the user and how often it is sent ("daily", "never", ...).
 */
data class EmailAlertPreferenceModel(val alertType: String, val frequency: String)

/**
 * The user's alert preferences as the server keeps them.
 */
data class AlertPreferencesModel(
    val push: List<PushAlertPreferenceModel> = emptyList(),
    val email: List<EmailAlertPreferenceModel> = emptyList()
)

/**
 * The answer to a change of the preferences.
 */
data class AlertPreferencesUpdateResultModel(val success: Boolean)

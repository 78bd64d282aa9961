package com.drarerio.android.network.api.params

/** A lead about a home: who sends it, how to reach them and their message. */
data class LeadSubmitMutationParams(
    val propertyId: String,
    val name: String?,
    val email: String?,
    val phone: String?,
    val message: String?
) {
    fun toInput(): Map<String, String?> =
        mapOf("propertyId" to propertyId, "name" to name, "email" to email, "phone" to phone, "message" to message)
}

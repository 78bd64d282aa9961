package com.drarerio.android.network.api.params

import java.io.Serializable

/**
 * A lead about a home: who sends it, how to reach them and their message, with the answers of
 * the lead form's other fields; a second submission adds the answers of the form's further
 * questions.
 */
data class LeadSubmitMutationParams @JvmOverloads constructor(
    val propertyId: String,
    val name: String?,
    val email: String?,
    val phone: String?,
    val message: String?,
    val leadFormComponentInputModel: LeadFormComponentInputModel = LeadFormComponentInputModel(),
    val isFirstSubmission: Boolean = true,
    val isAdditionalInfoSubmission: Boolean = false
) : Serializable {
    /** The lead of a form's answers: its name, email, phone and message fields and the others. */
    constructor(propertyId: String, inputs: LeadFormComponentInputModel) : this(propertyId, inputs.valueOf("name"),
        inputs.valueOf("email"), inputs.valueOf("phone"), inputs.valueOf("message"), inputs)

    /** The lead's fields, with the answers of the form's other fields under their component ids. */
    fun toInput(): Map<String, String?> =
        leadFormComponentInputModel.leadFormComponentInputs.associate { it.componentId to it.value } +
            mapOf("propertyId" to propertyId, "name" to name, "email" to email, "phone" to phone, "message" to message)
}

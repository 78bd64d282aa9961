/*
 * Collects a lead form's answers by kind (text, check box and multiple choice), each keyed by
 * component id. It is Serializable, so a whole model can be serialized together with its lists.
 */
package com.drarerio.android.network.api.params

import java.io.Serializable

/** The answer of a lead form's field. */
data class LeadFormComponentInput(val componentId: String, val value: String) : Serializable

/** The answer of a check box. */
data class LeadFormBooleanComponentInput(val componentId: String, val value: Boolean) : Serializable

/** The answers of a field of several choices. */
data class LeadFormMultiValueComponentInput(val componentId: String, val values: List<String>) : Serializable

/** The answers of a lead form's fields, as a lead sends them. */
data class LeadFormComponentInputModel(
    val leadFormComponentInputs: MutableList<LeadFormComponentInput> = ArrayList(),
    val leadFormBooleanComponentInputs: MutableList<LeadFormBooleanComponentInput> = ArrayList(),
    val leadFormMultiValueComponentInputs: MutableList<LeadFormMultiValueComponentInput> = ArrayList()
) : Serializable {
    /**
     * Searches only the text answers and returns the last match, e.g. two email entries "a" then
     * "b" give "b"; no match gives null.
     */
    fun valueOf(componentId: String): String? = leadFormComponentInputs.lastOrNull { it.componentId == componentId }?.value
}

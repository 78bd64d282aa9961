package com.drarerio.android.module.contactAgent

/**
 * What the contact parts of a home's screens work with: the home ([propertyInfoModel]), the
 * agent's contact details with the layout of their lead form, and the ways offered to contact
 * them. A home that lists no agent has no lead form.
 */
class ContactAgentUiModel(
    val propertyInfoModel: PropertyInfoModel,
    val contactAgentInfo: Any?,
    val contactAgentOptions: List<String>
) {
    class PropertyInfoModel(val propertyId: String, val propertyType: String?)

    val leadFormLayoutModel: Any?
        get() = contactAgentInfo
}

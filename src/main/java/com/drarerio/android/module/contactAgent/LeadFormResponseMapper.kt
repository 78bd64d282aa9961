/*
 * Turns the lead form query's JSON answer into a contact agent UI model, and keeps the home info
 * of the model the mapper was built with. map reads the shared fields (call to action, contact,
 * title, header and components) once. The form's "type" then picks which layout receives them. The
 * private helpers build components and their options by walking JSON arrays by index. Components
 * of an unknown type are dropped, while a form with an unknown or missing type falls back to the
 * contact layout. The mapper holds no state beyond the starting model, so map can be called once
 * for each answer.
 */
package com.drarerio.android.module.contactAgent

import com.drarerio.android.network.LeadFormQuery
import com.drarerio.kotlincore.contactAgent.LeadFormButtonComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormButtonLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormCallToActionModel
import com.drarerio.kotlincore.contactAgent.LeadFormCheckboxComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormComponentOptionModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactModel
import com.drarerio.kotlincore.contactAgent.LeadFormDisabledLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormLongTextComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormMultiSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormPartnerLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleSelectComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleTourLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectButtonGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSubmitConfirmationModel
import com.drarerio.kotlincore.contactAgent.LeadFormTextComponentModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The home's contact model with the lead form layout that the server answered: a contact form (a
 * SCHEDULE_TOUR form asks for a tour), a BUTTON or PARTNER form, or a DISABLED one with its
 * message. No form, no model (null).
 */
class LeadFormResponseMapper(private val uiModel: ContactAgentUiModel) {

    fun map(data: LeadFormQuery.Data): ContactAgentUiModel? {
        // Without a lead form in the data there is no model at all, not even one carrying the
        // starting options.
        val form = data.leadForm ?: return null
        // An empty or missing callToAction becomes null rather than a model with blank text.
        val callToAction = form.optString("callToAction", "").takeIf { it.isNotEmpty() }?.let { LeadFormCallToActionModel(it) }
        val contact = form.optJSONObject("contact")?.let {
            // A contact object without a name, email or phone yields null for that field rather
            // than an empty string.
            LeadFormContactModel(it.optString("name", null), it.optString("email", null), it.optString("phone", null))
        }
        val title = form.optString("title", null)
        val header = form.optString("headerText", null)
        val components = components(form.optJSONArray("components"))
        // optString gives an empty string when "type" is missing, which falls to the else branch,
        // so a form without a type is built as a contact form. The shared values are read even for
        // DISABLED, which uses only the message.
        val layout = when (form.optString("type")) {
            "BUTTON" -> LeadFormButtonLayoutModel(callToAction)
            "PARTNER" -> LeadFormPartnerLayoutModel(callToAction)
            "DISABLED" -> LeadFormDisabledLayoutModel(form.optString("message"))
            "SCHEDULE_TOUR" -> LeadFormScheduleTourLayoutModel(title, header, components, callToAction, contact, null)
            else -> LeadFormContactLayoutModel(title, header, components, callToAction, contact,
                contact.takeIf { form.optBoolean("contactShown") },
                LeadFormSubmitConfirmationModel(form.optBoolean("submitConfirmation")),
                components(form.optJSONArray("secondaryComponents")))
        }
        // A present "options" array replaces the starting options entirely, so ["A", "B"] gives
        // exactly those two. When the array is absent, the starting model's contactAgentOptions
        // are kept.
        val options = form.optJSONArray("options")?.let { array -> (0 until array.length()).map { array.getString(it) } }
        return ContactAgentUiModel(uiModel.propertyInfoModel, layout, options ?: uiModel.contactAgentOptions)
    }

    /**
     * A missing array gives the range 0 until 0, so the !! is never reached and the list is empty.
     * Entries of an unknown type come back null and mapNotNull drops them, so entries typed "TEXT"
     * and "FOO" yield one component. An entry that is not a JSON object makes getJSONObject throw
     * a JSONException.
     */
    private fun components(array: JSONArray?): List<LeadFormComponentModel> =
        (0 until (array?.length() ?: 0)).mapNotNull { component(array!!.getJSONObject(it)) }

    /**
     * Id, label, the optional flag and options are read for every type, even types that ignore
     * them. Missing strings come back empty and a missing optional is false.
     */
    private fun component(json: JSONObject): LeadFormComponentModel? {
        val id = json.optString("componentId")
        val label = json.optString("label")
        val optional = json.optBoolean("optional")
        val options = options(json.optJSONArray("options"))
        // TEXT and LONG_TEXT take the same fields and default inputType to "TEXT". A CHECKBOX uses
        // its label for all three of its texts and is required exactly when it is not optional.
        return when (json.optString("type")) {
            "TEXT" -> LeadFormTextComponentModel(id, json.optString("placeholder", null), json.optString("defaultValue", null),
                optional, json.optString("inputType", "TEXT"), json.optString("validationRule", null), json.optString("formatHint", null))
            "LONG_TEXT" -> LeadFormLongTextComponentModel(id, json.optString("placeholder", null), json.optString("defaultValue", null),
                optional, json.optString("inputType", "TEXT"), json.optString("validationRule", null), json.optString("formatHint", null))
            "CHECKBOX" -> LeadFormCheckboxComponentModel(id, label, label, label, json.optBoolean("defaultValue"), !optional)
            "BUTTON" -> LeadFormButtonComponentModel(id, "LINK", label, json.optString("defaultValue"))
            "SINGLE_SELECT" -> LeadFormSingleSelectOptionGroupComponentModel(id, label, json.optString("placeholder"), optional,
                json.optString("description"), json.optString("note"), options)
            "BUTTON_GROUP" -> LeadFormSingleSelectButtonGroupComponentModel(id, label, json.optString("hint"),
                json.optString("defaultValue", null), optional, options)
            "MULTI_SELECT" -> LeadFormMultiSelectOptionGroupComponentModel(id, label, optional, options)
            "SCHEDULE_SELECT" -> LeadFormScheduleSelectComponentModel(id, json.optBoolean("hasTimePicker"), options, emptyList(), null)
            else -> null
        }
    }

    /**
     * Each option is a label and value pair, and a missing key gives an empty string. A missing
     * array gives no options.
     */
    private fun options(array: JSONArray?): List<LeadFormComponentOptionModel> =
        (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }
            .map { LeadFormComponentOptionModel(it.optString("label"), it.optString("value")) }
}

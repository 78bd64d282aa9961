/*
 * Turns a list of lead-form component models into fields on a LeadFormView, choosing each field by
 * the model's concrete type and splitting text models further by their inputType. After all
 * components it may add a one-click checkbox. The name, email and phone fields get the value the
 * view already holds for that component's id as their starting text. isValid stands apart from
 * attach and judges one field's text at a time against a rule string.
 */
package com.drarerio.android.view.helper.pdp.contactagent.presenter

import android.util.Patterns
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormButtonComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormCheckboxComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormMultiSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleSelectComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectButtonGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormTextComponentModel
import yc.LeadFormView

/**
 * Adds a lead form's fields to its view, each by its kind (the name, email, phone and message
 * fields by their input type; a community's form asks about the community in its message), and
 * checks a field's text against its validation rule.
 */
class ContactAgentSectionBuilder(
    private val components: List<LeadFormComponentModel>,
    private val hasOneClickCheckBox: Boolean,
    private val isAdditionalComponent: Boolean,
    private val communityFormModel: CommunityFormModel?
) {
    /**
     * Components are added in list order, so the form's field order is the list's order; a model
     * of a type not matched below adds nothing.
     */
    fun attach(view: LeadFormView) {
        for (component in components) {
            when (component) {
                is LeadFormTextComponentModel -> addTextField(view, component)
                is LeadFormCheckboxComponentModel -> view.addCheckBoxField(component)
                is LeadFormButtonComponentModel -> view.addButton(component)
                is LeadFormScheduleSelectComponentModel -> view.addScheduleSelect(component)
                is LeadFormSingleSelectButtonGroupComponentModel -> view.addSingleSelectButtonGroup(component)
                is LeadFormMultiSelectOptionGroupComponentModel -> view.addMultiSelectGroup(component)
                is LeadFormSingleSelectOptionGroupComponentModel -> view.addSpinnerField(component)
            }
        }
        // The one-click checkbox always comes after every component, and forms of additional
        // components leave it out even when hasOneClickCheckBox is true.
        if (hasOneClickCheckBox && !isAdditionalComponent) {
            view.addOneClickCheckBox()
        }
    }

    private fun addTextField(view: LeadFormView, component: LeadFormTextComponentModel) {
        // inputType is matched case-sensitively, so "email" or a null inputType falls through to
        // the plain text field.
        when (component.inputType) {
            "NAME" -> view.addNameField(component, view.getValue(component.componentId) as? String)
            "EMAIL" -> view.addEmailField(component, view.getValue(component.componentId) as? String)
            "PHONE" -> view.addPhoneField(component, view.getValue(component.componentId) as? String)
            "MESSAGE" -> {
                communityFormModel?.formTitle?.let { title ->
                    if (component.defaultValue?.contains(title) != true) {
                        component.defaultValue = listOfNotNull(component.defaultValue, title).joinToString(" ")
                    }
                }
                view.addMessageField(component)
            }
            else -> view.addTextField(component)
        }
    }

    /** REQUIRED: some text; EMAIL: an email address; PHONE: 10 or 11 digits; no rule: anything. */
    fun isValid(text: String, validationRule: String?): Boolean = when (validationRule) {
        // A null rule accepts any text, even empty. Any rule other than EMAIL and PHONE, REQUIRED
        // included, only rejects blank text. PHONE counts digits anywhere and ignores the other
        // characters, so "(555) 123-4567" has 10 digits and passes. EMAIL trims surrounding spaces
        // before matching.
        null -> true
        "EMAIL" -> Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()
        "PHONE" -> text.count { it.isDigit() } in 10..11
        else -> text.isNotBlank()
    }
}

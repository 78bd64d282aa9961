/*
 * Models each kind of lead form field as a subclass of one Serializable base keyed by componentId,
 * so a parsed form can be carried whole through Java serialization. The option model is shared by
 * the select and schedule components. Most values are read-only; the text field's defaultValue is
 * the one field that can be changed after parsing.
 */
package com.drarerio.kotlincore.contactAgent

import java.io.Serializable

/**
 * A field of a lead form, as the server's lead form layout lists it: the form's answer to it is
 * sent under its [componentId].
 */
abstract class LeadFormComponentModel(val componentId: String) : Serializable

/** A choice of a select component: the text shown and the value sent. */
class LeadFormComponentOptionModel(val label: String, val value: String) : Serializable {
    /**
     * Same value as the label property, reachable as a method call; value() mirrors value the same
     * way.
     */
    fun label() = label

    fun value() = value
}

/**
 * A text field: [inputType] is NAME, EMAIL, PHONE, MESSAGE or TEXT, [validationRule] the rule its
 * text must pass when it is not optional (REQUIRED, EMAIL or PHONE).
 */
open class LeadFormTextComponentModel(
    componentId: String,
    val placeholder: String?,
    var defaultValue: String?,
    val isOptional: Boolean,
    val inputType: String,
    private val validationRule: String?,
    private val formatHint: String?
) : LeadFormComponentModel(componentId) {
    fun validationRule() = validationRule

    /**
     * formatHint and validationRule are private, so both Java and Kotlin reach them only through
     * these two methods.
     */
    fun formatHint() = formatHint
}

/** A text field of several lines (the message). */
class LeadFormLongTextComponentModel(
    componentId: String,
    placeholder: String?,
    defaultValue: String?,
    isOptional: Boolean,
    inputType: String,
    validationRule: String?,
    formatHint: String?
) : LeadFormTextComponentModel(componentId, placeholder, defaultValue, isOptional, inputType, validationRule, formatHint)

/**
 * A check box, with its label, the texts for its checked and unchecked states, and its first
 * state. isRequired has the opposite sense of the isOptional flag on the other components.
 */
class LeadFormCheckboxComponentModel(
    componentId: String,
    val label: String,
    val checkedLabel: String,
    val uncheckedLabel: String,
    val isDefaultChecked: Boolean,
    val isRequired: Boolean
) : LeadFormComponentModel(componentId)

/** A button of the form; a LINK button opens its [url]. */
class LeadFormButtonComponentModel(componentId: String, val type: String, val text: String, val url: String) :
    LeadFormComponentModel(componentId)

/** A select of one option from a list (a spinner). */
class LeadFormSingleSelectOptionGroupComponentModel(
    componentId: String,
    private val label: String,
    val placeholder: String,
    val isOptional: Boolean,
    private val description: String,
    private val note: String,
    private val options: List<LeadFormComponentOptionModel>
) : LeadFormComponentModel(componentId) {
    fun label() = label

    fun description() = description

    fun note() = note

    fun options() = options
}

/** A select of one of two options, side by side. */
class LeadFormSingleSelectButtonGroupComponentModel(
    componentId: String,
    private val label: String,
    private val hint: String,
    val defaultValue: String?,
    val isOptional: Boolean,
    private val options: List<LeadFormComponentOptionModel>
) : LeadFormComponentModel(componentId) {
    fun label() = label

    fun hint() = hint

    fun options() = options

    /**
     * getOrNull gives null when the server sent fewer options: with one option, secondOption() is
     * null; a third option is reachable only through options().
     */
    fun firstOption() = options.getOrNull(0)

    fun secondOption() = options.getOrNull(1)
}

/** A select of any number of options (check boxes). */
class LeadFormMultiSelectOptionGroupComponentModel(
    componentId: String,
    private val label: String,
    val isOptional: Boolean,
    private val options: List<LeadFormComponentOptionModel>
) : LeadFormComponentModel(componentId) {
    fun label() = label

    fun options() = options
}

/**
 * The choice of a tour's day (and time, with [hasTimePicker]): [dates] are the days offered, each
 * with its [times]; [tourTypes] the kinds of tour, each offering its own days.
 */
class LeadFormScheduleSelectComponentModel(
    componentId: String,
    private val hasTimePicker: Boolean,
    val dates: List<LeadFormComponentOptionModel>,
    val times: List<LeadFormComponentOptionModel>,
    private val tourTypes: List<TourType>?
) : LeadFormComponentModel(componentId) {
    /**
     * Serializable because every field of a serialized component must be; each tour type holds its
     * own date list, apart from the component's dates.
     */
    class TourType(val id: String, val dates: List<LeadFormComponentOptionModel>) : Serializable

    fun hasTimePicker() = hasTimePicker

    /**
     * Nullable, unlike dates and times.
     */
    fun tourTypes() = tourTypes
}

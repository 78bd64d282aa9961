/*
 * Pairs each lead-form view (edit text, checkbox, spinner, checkbox group, segmented group) with
 * its component id. Every wrapper except the single checkbox also records whether the field may be
 * left blank. The edit text also carries its validation rule and input type. The wrappers hold
 * these values unchanged and return them through accessor functions. Only the schedule wrapper is
 * mutable.
 */
package b9

import com.drarerio.android.contactagent.view.LeadFormCheckBox
import com.drarerio.android.contactagent.view.LeadFormCheckBoxGroup
import com.drarerio.android.contactagent.view.LeadFormSegmentedControlGroup
import com.drarerio.android.ui.FormEditText
import com.drarerio.android.ui.LeadFormSpinner

/** A lead form's field with what its answer is checked and sent by. */
class FormEditTextWrapper(
    private val editText: FormEditText,
    private val isOptional: Boolean,
    private val componentId: String,
    private val validationRule: String?,
    private val inputType: String
) {
    fun editText() = editText

    fun isOptional() = isOptional

    fun componentId() = componentId

    /**
     * Nullable, because a field may come without a validation rule.
     */
    fun validationRule() = validationRule

    fun inputType() = inputType
}

/**
 * Unlike the other wrappers, this one has no optional flag.
 */
class FormCheckBoxWrapper(private val checkBox: LeadFormCheckBox, private val componentId: String) {
    fun checkBox() = checkBox

    fun componentId() = componentId
}

class FormSpinnerWrapper(private val spinner: LeadFormSpinner, private val isOptional: Boolean, private val componentId: String) {
    fun spinner() = spinner

    fun isOptional() = isOptional

    fun componentId() = componentId
}

class FormCheckBoxGroupWrapper(private val group: LeadFormCheckBoxGroup, private val isOptional: Boolean, private val componentId: String) {
    fun group() = group

    fun isOptional() = isOptional

    fun componentId() = componentId
}

class FormSegmentedControlGroupWrapper(
    private val group: LeadFormSegmentedControlGroup,
    private val isOptional: Boolean,
    private val componentId: String
) {
    fun group() = group

    fun isOptional() = isOptional

    fun componentId() = componentId
}

/** The tour's day (and time) as the picker gives it. */
class ScheduleSelectWrapper(private val componentId: String, var value: String?) {
    /**
     * The value is a var that may be null, so readers must check it before use.
     */
    fun componentId() = componentId
}

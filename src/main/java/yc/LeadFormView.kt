/*
 * The view side of a lead form. The presenter adds one field per component model, prefilling name,
 * email and phone from the given values. Entered values are saved and read back by key, the whole
 * form can be shown or hidden, and submit errors are shown with or without moving focus.
 */
package yc

import com.drarerio.kotlincore.contactAgent.LeadFormButtonComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormCheckboxComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormMultiSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleSelectComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectButtonGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormTextComponentModel
import com.drarerio.kotlincore.model.SubmitLeadError

/** The fields of a lead form, as its presenter adds them, and the errors it shows at them. */
interface LeadFormView {
    /**
     * Values are stored as Any, so whoever calls getValue must know the type that was saved under
     * that key.
     */
    fun saveValue(key: String, value: Any)

    fun getValue(key: String): Any?

    fun setFormVisible(visible: Boolean)

    fun showErrors(errorList: List<SubmitLeadError>)

    fun showErrorsAndFocus(errorList: List<SubmitLeadError>)

    fun addNameField(tcm: LeadFormTextComponentModel, firstName: String?)

    fun addEmailField(tcm: LeadFormTextComponentModel, email: String?)

    fun addPhoneField(tcm: LeadFormTextComponentModel, phone: String?)

    fun addMessageField(tcm: LeadFormTextComponentModel)

    fun addTextField(tcm: LeadFormTextComponentModel)

    fun addCheckBoxField(tcm: LeadFormCheckboxComponentModel)

    /**
     * Takes no model, unlike the other add methods, so this checkbox's content comes from the
     * view.
     */
    fun addOneClickCheckBox()

    /**
     * The button model is nullable, so an implementation must handle a form with no button
     * component.
     */
    fun addButton(tcm: LeadFormButtonComponentModel?)

    fun addScheduleSelect(componentModel: LeadFormScheduleSelectComponentModel)

    fun addSingleSelectButtonGroup(componentModel: LeadFormSingleSelectButtonGroupComponentModel)

    fun addMultiSelectGroup(componentModel: LeadFormMultiSelectOptionGroupComponentModel)

    fun addSpinnerField(tcm: LeadFormSingleSelectOptionGroupComponentModel)
}

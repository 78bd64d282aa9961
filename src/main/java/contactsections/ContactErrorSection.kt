/*
 * Implementers receive the SubmitLeadError list of a refused submission through either method.
 */
package contactsections

import com.drarerio.kotlincore.model.SubmitLeadError

/** A section that shows the errors of a refused lead at its fields. */
interface ContactErrorSection {
    fun showErrors(errorList: List<SubmitLeadError>)

    fun showErrorsAndFocus(errorList: List<SubmitLeadError>)
}

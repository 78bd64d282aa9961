/*
 * A mutable lead accumulator shared by the form's sections; each section writes its answers into
 * the one request object that leadFormRequest returns.
 */
package contactinfo

import com.drarerio.android.network.api.params.LeadFormComponentInputModel

/**
 * A lead as the form's sections fill it in: the answers of its fields ([leadFormRequest]),
 * whether a field is wrong, and whether the user chose one-click contact.
 */
class ContactInfo {
    private val leadFormRequest = LeadFormComponentInputModel()
    private var hasErrors = false
    private var oneClickSelected = false

    fun leadFormRequest() = leadFormRequest

    /** Once a field is wrong the lead stays wrong. */
    fun setHasErrors(hasErrors: Boolean) {
        // A sticky OR: passing false never clears a set error, so a later valid section cannot
        // hide an earlier invalid one.
        this.hasErrors = this.hasErrors || hasErrors
    }

    fun hasErrors() = hasErrors

    fun setOneClickSelected(selected: Boolean) {
        oneClickSelected = selected
    }
}

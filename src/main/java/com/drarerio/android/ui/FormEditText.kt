/*
 * Gives a lead form's text field a public handle on its input view and two short names for its
 * parent's error state and focus request.
 */
package com.drarerio.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.drarerio.android.R

/** A text field of a lead form, which can show its text as wrong and take the focus to it. */
class FormEditText(context: Context, attrs: AttributeSet?) : LeadFormEditText(context, attrs) {
    /** The field's input (its id is the form's field id once the form sets it). */
    val editText: EditText = findViewById(R.id.lead_form_input)

    fun setInvalid(invalid: Boolean) = setErrorState(invalid)

    fun focusInvalid() = requestInputFocus()
}

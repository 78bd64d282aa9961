package com.drarerio.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.drarerio.android.R

/** A text field of a lead form, which can show its text as wrong and take the focus to it. */
class FormEditText(context: Context, attrs: AttributeSet?) : LeadFormEditText(context, attrs) {
    val editText: EditText
        get() = findViewById(R.id.lead_form_input)

    fun setInvalid(invalid: Boolean) = setErrorState(invalid)

    fun focusInvalid() = requestInputFocus()
}

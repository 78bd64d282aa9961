/*
 * Wraps a CheckBox and an error TextView in a vertical layout built in code. Checked state, label,
 * id and listener are passed on to the inner box. The required flag is only stored, and the error
 * line shows only when setErrorVisible is called, so the form's own checks decide both.
 */
package com.drarerio.android.contactagent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarerio.android.R

/** A lead form's check box with its label, and an error line shown while a required box is unchecked. */
class LeadFormCheckBox(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val checkBox = CheckBox(context)
    private val errorText = TextView(context)
    private var required = false

    /**
     * The box comes first and the error line below it. The error starts as GONE, so it takes no
     * space until shown.
     */
    init {
        orientation = VERTICAL
        addView(checkBox)
        addView(errorText)
        errorText.setTextColor(ContextCompat.getColor(context, R.color.error_red))
        errorText.visibility = View.GONE
    }

    var isChecked: Boolean
        get() = checkBox.isChecked
        set(value) {
            checkBox.isChecked = value
        }

    val isRequired: Boolean
        get() = required

    fun setRequired(required: Boolean) {
        this.required = required
    }

    fun setLabelText(text: String) {
        checkBox.text = text
    }

    /**
     * The id goes to the inner box, not to this layout, so the platform saves and restores the
     * box's checked state under that id.
     */
    fun setCheckBoxId(id: Int) {
        checkBox.id = id
    }

    /**
     * Replaces any earlier listener. The callback receives the inner CheckBox, not this view.
     */
    fun setOnCheckChangedListener(listener: CompoundButton.OnCheckedChangeListener) = checkBox.setOnCheckedChangeListener(listener)

    fun setErrorText(text: String) {
        errorText.text = text
    }

    fun setErrorVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so hiding the error gives its space back.
        errorText.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

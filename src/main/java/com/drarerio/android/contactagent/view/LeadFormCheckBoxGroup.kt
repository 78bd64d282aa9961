/*
 * Builds one CheckBox for each option under a label. Each time any box changes, the whole set of
 * checked values is saved to UserInputViewModel. Each box keeps its option's value in its content
 * description, and the saved values are read back from there. Every populate call appends its
 * boxes just above the error line.
 */
package com.drarerio.android.contactagent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ae.MultiValueAnswer
import ae.UserInputViewModel
import com.drarerio.android.R
import com.drarerio.kotlincore.contactAgent.LeadFormComponentOptionModel

/**
 * A lead form's choice of any number of options: a label, a check box an option (its content
 * description is the option's value) and an error line. The checked values are kept as the answer.
 */
class LeadFormCheckBoxGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val label = TextView(context)
    private val errorText = TextView(context)
    private val errorColor = ContextCompat.getColor(context, R.color.error_red)
    /**
     * Public, so the form can check or read the boxes. They follow the order of the options.
     */
    val checkBoxList = ArrayList<CheckBox>()

    init {
        orientation = VERTICAL
        addView(label)
        addView(errorText)
        errorText.setTextColor(errorColor)
        errorText.visibility = View.GONE
    }

    fun setLabelText(text: String) {
        label.text = text
    }

    fun populate(componentId: String, options: List<LeadFormComponentOptionModel>, inflater: LayoutInflater,
                 userInputViewModel: UserInputViewModel) {
        options.forEach { option ->
            val checkBox = CheckBox(inflater.context)
            checkBox.text = option.label
            checkBox.contentDescription = option.value
            // Rebuilds the answer from every box, not just the one that changed. The saved list is
            // therefore always the currently checked set in option order: options a, b, c with c
            // then b checked save [b, c]. A change made in code also fires this.
            checkBox.setOnCheckedChangeListener { _, _ ->
                val values = checkBoxList.filter { it.isChecked }.map { it.contentDescription.toString() }
                userInputViewModel.saveAnswer(componentId, MultiValueAnswer(componentId, values))
            }
            checkBoxList.add(checkBox)
            // childCount - 1 puts the box just before the error line, so the order stays label,
            // boxes, error.
            addView(checkBox, childCount - 1)
        }
    }

    fun setErrorText(text: String) {
        errorText.text = text
    }

    fun setErrorVisible(visible: Boolean) {
        errorText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHighlighted(highlighted: Boolean) {
        // Turning the highlight off uses the error line's default hint color, not the color the
        // label started with.
        label.setTextColor(if (highlighted) errorColor else errorText.hintTextColors.defaultColor)
    }
}

/*
 * Stacks three views: a label, a spinner and one line shared by the hint and the error. setError
 * only replaces the line's text. setErrorVisible then switches its colour; on false it restores
 * the hint and hides the line if there is no hint. The default text colour captured at
 * construction resets both the line and the label.
 */
package com.drarerio.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarerio.android.R
import de.LeadFormSpinnerModel

/**
 * A lead form's choice of one option: its label, the spinner of the options and a line under it
 * for a hint or an error. A required choice left open is highlighted.
 */
class LeadFormSpinner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val label = TextView(context)
    private val spinner = Spinner(context)
    private val hintText = TextView(context)
    private var hint: CharSequence? = null
    /**
     * Must come after hintText's declaration, since properties initialize in order.
     */
    private val hintColor = hintText.currentTextColor
    private val errorColor = ContextCompat.getColor(context, R.color.error_red)

    init {
        orientation = VERTICAL
        addView(label)
        addView(spinner)
        addView(hintText)
        hintText.visibility = View.GONE
    }

    val selectedItem: Any?
        get() = spinner.selectedItem

    fun setLabel(text: String) {
        label.text = text
    }

    fun setSpinnerItems(items: List<LeadFormSpinnerModel>) {
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items)
    }

    fun setHint(text: String) {
        hint = text
        hintText.text = text
        hintText.visibility = View.VISIBLE
    }

    /** Selects the option of the value. */
    fun setValue(value: String) {
        // Returns when there is no adapter. Otherwise it selects the first option whose value
        // equals the given one, and with no match the selection stays. Every item must be a
        // LeadFormSpinnerModel or the cast throws.
        val adapter = spinner.adapter ?: return
        (0 until adapter.count).firstOrNull { (adapter.getItem(it) as LeadFormSpinnerModel).value() == value }
            ?.let { spinner.setSelection(it) }
    }

    fun setError(message: String) {
        hintText.text = message
    }

    fun setErrorVisible(visible: Boolean) {
        hintText.setTextColor(if (visible) errorColor else hintColor)
        if (!visible) hintText.text = hint
        hintText.visibility = if (visible || hint != null) View.VISIBLE else View.GONE
    }

    fun setHighlighted(highlighted: Boolean) {
        // A colour of 0 is fully transparent, which clears the highlight.
        spinner.setBackgroundColor(if (highlighted) errorColor else 0)
    }

    fun setLabelHighlighted(highlighted: Boolean) {
        label.setTextColor(if (highlighted) errorColor else hintColor)
    }

    fun focusField() {
        // Spinners are not focusable in touch mode by default, so requestFocus would do nothing
        // while the user is touching the screen.
        spinner.isFocusableInTouchMode = true
        spinner.requestFocus()
    }
}

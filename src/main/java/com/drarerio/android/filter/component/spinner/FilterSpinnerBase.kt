/*
 * Base for single-choice filter spinners. bindSpinner locates the Spinner in parentView, fills it
 * from the labels array, selects a clamped starting position and forwards later user selections to
 * onPositionSelected. show and hide also toggle the spinner's visibility.
 */
package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.drarerio.android.R
import filterview.FilterViewBase

abstract class FilterSpinnerBase(
        context: Context,
        parentView: View
) : FilterViewBase(context, parentView) {

    abstract val spinnerResId: Int
    abstract val labelsResId: Int
    protected abstract fun onPositionSelected(position: Int)

    /**
     * Stays null until bindSpinner succeeds, and code that uses the !! operator on it needs that
     * call first.
     */
    protected var spinner: Spinner? = null
        private set

    val itemLayoutResId: Int get() = R.layout.simple_spinner_item

    /**
     * Out-of-range indexes fall back to 0. With 5 items, 7 and -1 both give 0, while 3 stays 3.
     */
    private fun validIndex(index: Int): Int {
        // Needs the adapter to be set, which setupAdapter does just before calling this.
        return if (index < 0 || index >= spinner!!.adapter.count) {
            spinner!!.adapter.count
            0
        } else index
    }

    override fun hide() {
        spinner?.visibility = View.GONE
        super.hide()
    }

    override fun show() {
        spinner?.visibility = View.VISIBLE
        super.show()
    }

    /**
     * Binds only when both resource ids are positive. Otherwise it returns null and leaves spinner
     * unchanged.
     */
    fun bindSpinner(position: Int): Spinner? {
        return if (spinnerResId > 0 && labelsResId > 0) {
            // The view must exist and be a Spinner, or the cast throws.
            spinner = parentView.findViewById<View>(spinnerResId) as Spinner

            setupAdapter(position)
            // The listener is attached after the initial setSelection in setupAdapter.
            spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                    onPositionSelected(position)
                }

                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
                }
            }
            spinner
        } else {
            null
        }
    }

    /**
     * Subclasses may override it, but it runs only after spinner is assigned and needs a non-null
     * context.
     */
    protected open fun setupAdapter(position: Int) {
        val spinnerAdapter = ArrayAdapter.createFromResource(
                context!!, labelsResId, itemLayoutResId)
        spinnerAdapter.setDropDownViewResource(R.layout.simple_action_spinner_drop_down)
        spinner!!.adapter = spinnerAdapter
        val validPosition = validIndex(position)
        spinner!!.setSelection(validPosition)
    }
}

/*
 * Puts two equally wide spinners side by side, fills them with the labels of the adapter's day and
 * time options, and turns the selected positions back into option values for the listener. Both
 * spinners share one selection listener, so a change in either one recomputes the whole value. The
 * adapter's lists are read again on every notification, so they must keep the order and length
 * that refresh last offered.
 */
package com.drarerio.android.txl3.datetimepicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import com.drarerio.kotlincore.contactAgent.LeadFormComponentOptionModel

/**
 * The choice of a tour's day and, when it has one, its time: the [Adapter] offers them, and the
 * [OnValueChangedListener] hears the chosen value ("day" or "day time", by the options' values).
 */
class DateTimePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    abstract class Adapter {
        abstract fun dates(): List<LeadFormComponentOptionModel>

        abstract fun times(): List<LeadFormComponentOptionModel>
    }

    interface OnValueChangedListener {
        fun onValueChanged(value: CharSequence)
    }

    private val datePicker = Spinner(context)
    private val timePicker = Spinner(context)
    private var adapter: Adapter? = null
    private var listener: OnValueChangedListener? = null

    init {
        orientation = HORIZONTAL
        addView(datePicker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(timePicker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val onSelected = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = notifyValue()

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        datePicker.onItemSelectedListener = onSelected
        timePicker.onItemSelectedListener = onSelected
    }

    fun setupPickers(hasTimePicker: Boolean) {
        // Hiding the time spinner drops the time from the reported value even when the adapter has
        // times; this method doesn't notify by itself, so the new value is reported only on the
        // next selection or refresh.
        timePicker.visibility = if (hasTimePicker) View.VISIBLE else View.GONE
    }

    fun setValueListener(listener: OnValueChangedListener) {
        this.listener = listener
    }

    fun setAdapter(adapter: Adapter?) {
        this.adapter = adapter
        refresh()
    }

    /** Offers the adapter's days and times again. */
    fun refresh() {
        val adapter = adapter ?: return
        datePicker.adapter = options(adapter.dates())
        timePicker.adapter = options(adapter.times())
        // Reports the value at once instead of waiting for the user to pick something.
        notifyValue()
    }

    private fun options(options: List<LeadFormComponentOptionModel>) =
        ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, options.map { it.label })

    private fun notifyValue() {
        val adapter = adapter ?: return
        // An empty day list leaves no valid selected position, so nothing is reported.
        val date = adapter.dates().getOrNull(datePicker.selectedItemPosition) ?: return
        val time = adapter.times().getOrNull(timePicker.selectedItemPosition)
        // For example, a day value of tomorrow and a time value of morning give tomorrow morning;
        // with no time, or with the time spinner hidden, the value is just tomorrow.
        val value = if (timePicker.visibility == View.VISIBLE && time != null) "${date.value} ${time.value}" else date.value
        listener?.onValueChanged(value)
    }
}

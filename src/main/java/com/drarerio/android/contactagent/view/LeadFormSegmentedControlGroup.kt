/*
 * Shows up to two options as segments in a SegmentedControlGroup. On a tap it checks that segment,
 * saves its value as a TextAnswer and tells the TabClickListener. Call setSegments first to build
 * the segments, then bindValues to wire the taps; segments built later get no click handling. The
 * line under the segments serves as both hint and error: setErrorText replaces the hint's words,
 * and hiding the error puts them back.
 */
package com.drarerio.android.contactagent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ae.TextAnswer
import ae.UserInputViewModel
import com.drarerio.android.R
import com.drarerio.android.txl3.SegmentedControl
import com.drarerio.android.txl3.SegmentedControlGroup
import com.drarerio.kotlincore.contactAgent.LeadFormComponentOptionModel

/**
 * A lead form's choice of one of two options, as segments side by side (each segment's content
 * description is its option's value), with a label, a hint and an error line. The checked value is
 * kept as the answer and told to the [TabClickListener].
 */
class LeadFormSegmentedControlGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface TabClickListener {
        fun onTabClick(tabValue: String)
    }

    private val label = TextView(context)
    private val group = SegmentedControlGroup(context)
    private val hintText = TextView(context)
    private val errorColor = ContextCompat.getColor(context, R.color.error_red)
    /**
     * Read from a new TextView before any color is set, so this is the theme's default text color.
     * setErrorVisible and setHighlighted go back to it.
     */
    private val hintColor = hintText.currentTextColor
    /**
     * Kept so that hiding the error can restore the hint's words.
     */
    private var hint: String? = null
    private var tabClickListener: TabClickListener? = null
    val segmentedControlList = ArrayList<SegmentedControl>()

    init {
        orientation = VERTICAL
        group.orientation = HORIZONTAL
        addView(label)
        addView(group)
        addView(hintText)
    }

    fun setTabClickListener(listener: TabClickListener) {
        tabClickListener = listener
    }

    fun setSegments(label: String, hint: String, first: LeadFormComponentOptionModel?, second: LeadFormComponentOptionModel?) {
        this.label.text = label
        this.hint = hint
        hintText.text = hint
        // Null options are skipped, so one option makes a single segment and none leaves the group
        // empty.
        listOfNotNull(first, second).forEach { option ->
            val segment = SegmentedControl(context)
            segment.text = option.label
            segment.contentDescription = option.value
            // A generated id is needed because group.check selects a segment by its id.
            segment.id = View.generateViewId()
            segmentedControlList.add(segment)
            group.addView(segment)
        }
    }

    fun bindValues(componentId: String, options: List<LeadFormComponentOptionModel>, userInputViewModel: UserInputViewModel) {
        segmentedControlList.forEachIndexed { index, segment ->
            segment.setOnClickListener {
                // Looked up by the same index in options first, falling back to the segment's
                // content description. options is taken to be in the same order as the segments.
                val value = options.getOrNull(index)?.value ?: segment.contentDescription.toString()
                setTabIndex(index)
                userInputViewModel.saveAnswer(componentId, TextAnswer(componentId, value))
                tabClickListener?.onTabClick(value)
            }
        }
    }

    fun setTabIndex(index: Int) {
        // An index outside the segments is ignored.
        segmentedControlList.getOrNull(index)?.let { group.check(it.id) }
    }

    fun setErrorText(text: String) {
        // Overwrites the hint's words. They come back only through setErrorVisible(false).
        hintText.text = text
    }

    fun setErrorVisible(visible: Boolean) {
        // The color changes either way. The words are restored only when hiding, since showing
        // keeps whatever setErrorText wrote.
        hintText.setTextColor(if (visible) errorColor else hintColor)
        if (!visible) hintText.text = hint
    }

    fun setHighlighted(highlighted: Boolean) {
        label.setTextColor(if (highlighted) errorColor else hintColor)
    }
}

package com.drarerio.android.txl3

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * One segment of a SegmentedControlGroup.
 */
class SegmentedControl(context: Context, attrs: AttributeSet? = null) : AppCompatRadioButton(context, attrs)

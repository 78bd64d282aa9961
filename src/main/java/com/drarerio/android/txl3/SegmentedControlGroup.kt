package com.drarerio.android.txl3

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * A row of segmented controls of which one is checked.
 */
class SegmentedControlGroup(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs)

/*
 * A vertical LinearLayout. @JvmOverloads generates the one- to four-argument constructors,
 * including the two-argument one that XML inflation calls.
 */
package com.drarerio.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A container that lays its parts out one under another, at their full width. */
open class ReflowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        orientation = VERTICAL
    }
}

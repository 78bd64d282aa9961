package com.drarerio.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The button that sends a home's lead (or opens its lead form). */
class RequestInfoButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    /** Shown on the screen: visible and not slid out of view. */
    fun isDisplayed() = isShown && translationY == 0f && alpha > 0f
}

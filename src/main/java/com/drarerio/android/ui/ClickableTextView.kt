/*
 * Rewrites the URL spans of the text shown when setHrefListener runs into HrefSpans. These look up
 * the listener when tapped and pass it the URL, or fall back to URLSpan's own click handling when
 * there is no listener. Only the text present at that call is rewritten, so text set afterwards
 * needs another call.
 */
package com.drarerio.android.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose links (the URL spans of its text, e.g. from an `<a href>` string resource)
 * go to a [HrefListener] instead of straight to a browser.
 */
class ClickableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Gets the URL of a tapped link. */
    fun interface HrefListener {
        fun onHrefClicked(url: String)
    }

    private var hrefListener: HrefListener? = null

    /** Routes the links of the current text to [listener]; null lets links open as usual. */
    fun setHrefListener(listener: HrefListener?) {
        hrefListener = listener
        // Text without spans has nothing to route; the listener is still stored, but no movement
        // method is set.
        val spanned = text as? Spanned ?: return
        val routed = SpannableString(spanned)
        routed.getSpans(0, routed.length, URLSpan::class.java).forEach { span ->
            val start = routed.getSpanStart(span)
            val end = routed.getSpanEnd(span)
            val flags = routed.getSpanFlags(span)
            routed.removeSpan(span)
            // The range and flags are kept, so the link covers the same characters as before.
            routed.setSpan(HrefSpan(span.url), start, end, flags)
        }
        text = routed
        // Without LinkMovementMethod, taps never reach the spans' onClick.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private inner class HrefSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            val listener = hrefListener
            if (listener != null) listener.onHrefClicked(url) else super.onClick(widget)
        }
    }
}

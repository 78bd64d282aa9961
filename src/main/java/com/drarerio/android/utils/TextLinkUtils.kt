/*
 * Builds clickable spans from a text's hyperlink attributes; each span opens its URL with a view
 * intent from the tapped widget's context, and styles itself from the attribute's colour,
 * underline and bold flags.
 */
package com.drarerio.android.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.drarerio.kotlincore.model.TextAttribute
import com.drarerio.kotlincore.model.TextAttributeHyperlink

/**
 * Turns the hyperlink attributes of a text into tappable spans that open their URL.
 */
object TextLinkUtils {

    /**
     * Sets a link span for each [TextAttributeHyperlink] of [attributes] whose range lies within
     * the text; other attributes are left out. Returns the same spannable.
     */
    @JvmStatic
    fun linkify(text: SpannableString, context: Context, attributes: List<TextAttribute>?): SpannableString {
        // The range check keeps setSpan from being handed a bad range: start at least 0 and no
        // greater than end, end at most the text length; with a 10-character text, a link over 4
        // to 12 is dropped. The spannable is changed in place.
        attributes?.filterIsInstance<TextAttributeHyperlink>()?.forEach { link ->
            if (link.start in 0..link.end && link.end <= text.length) {
                text.setSpan(HyperlinkSpan(context, link), link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }

    private class HyperlinkSpan(private val context: Context, private val link: TextAttributeHyperlink) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.url))
            // Starting an activity from a context that is not an Activity needs a new task.
            if (widget.context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                widget.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app can open this link; the tap does nothing.
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // A colour of 0 keeps the link colour that the base class set.
            if (link.color != 0) ds.color = link.color
            ds.isUnderlineText = link.isUnderlined
            ds.isFakeBoldText = link.isBold
        }
    }
}

/*
 * Wraps the title in a SpannableString with one bold StyleSpan that covers every character.
 */
package ba

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/** A dialog's title, in bold. */
class TitleText(private val title: String) {
    fun build(): CharSequence = SpannableString(title).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

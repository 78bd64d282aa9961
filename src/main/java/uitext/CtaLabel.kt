/*
 * Given text wins. When the text is null, resId must name a string resource, because getString(0)
 * throws.
 */
package uitext

import android.content.Context

/** The words of a call-to-action button, as given or from a string resource. */
class CtaLabel(private val text: String?, private val resId: Int = 0) {
    fun resolve(context: Context): String = text ?: context.getString(resId)
}

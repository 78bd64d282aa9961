/*
 * Wraps a fixed message. getText, format and resolve all return that same text, whatever context
 * is passed.
 */
package requestinfo

import android.content.Context

/**
 * The message of a request for more information (such as a tour), as a contact button or line
 * shows it.
 */
class RequestInfoMessage(private val text: String) {
    fun getText(context: Context): String = text

    fun format(context: Context): String = getText(context)

    fun resolve(context: Context): String = getText(context)
}

/*
 * Parses with the US locale, so the device's language cannot change how the fixed server pattern
 * is read, and formats with the device's locale, so day and month names follow the device. Every
 * failure ends as null from parse or as an empty string from format.
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The server's dates and times ("2026-12-19T13:00:00", the device's time zone) read and shown.
 */
object DateFormatUtils {

    private const val SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    private const val DISPLAY_PATTERN = "EEEE, MMMM d 'at' h:mm a"

    /** The date and time of a server's date; null when there is none or it cannot be read. */
    @JvmStatic
    fun parse(date: String?): Date? {
        if (date.isNullOrEmpty()) {
            return null
        }
        return try {
            // A new formatter is made on each call because SimpleDateFormat keeps internal state
            // and is not thread-safe. parse(String) may stop before the end of the text, so extra
            // trailing characters are ignored.
            SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /** A server's date in [pattern]; "" when there is none or it cannot be read. */
    @JvmStatic
    fun format(pattern: String, date: String?): String =
        parse(date)?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(it) } ?: ""

    /** A server's date as the day and time, e.g. "Saturday, December 19 at 1:00 PM". */
    @JvmStatic
    fun formatDate(date: String): String = format(DISPLAY_PATTERN, date)
}

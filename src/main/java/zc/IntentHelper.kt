/*
 * Starts a view intent for the parsed URL with NEW_TASK, so a non-activity context works; with no
 * handler, startActivity throws ActivityNotFoundException.
 */
package zc

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link in the app that handles it (the browser for a web page). */
object IntentHelper {
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

package ea

import android.content.Context
import android.content.Intent
import com.drarerio.android.activity.MainActivity

/**
 * Intents of the app's main places.
 */
object IntentFactory {
    /** The main screen, as a fresh task. */
    @JvmStatic
    fun getHomeIntent(context: Context): Intent =
        MainActivity.newIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}

/*
 * Delegates to ContextCompat.getDrawable, so the drawable is loaded through the given context's
 * resources and theme.
 */
package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Drawable lookups. */
object DrawableUtils {
    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(context, res)
}

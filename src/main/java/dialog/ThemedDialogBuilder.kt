package dialog

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import com.drarerio.android.R

/**
 * An alert dialog builder in the app's dialog theme (brand colored buttons).
 */
open class ThemedDialogBuilder @JvmOverloads constructor(
    context: Context,
    @StyleRes themeResId: Int = R.style.ThemeOverlay_Drarerio_Dialog
) : AlertDialog.Builder(context, themeResId)

/*
 * Gives Java callers a static entry point; each call makes a new SortDialogBuilder bound to the
 * given context, handler and list.
 */
package dialog

import android.content.Context
import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import o9.SortDialogBuilder

/**
 * Makes the builder of the results list's sort dialog.
 */
object SortDialogFactory {

    @JvmStatic
    fun create(context: Context, handler: Handler, recyclerView: RecyclerView): SortDialogBuilder =
        SortDialogBuilder(context, handler, recyclerView)
}

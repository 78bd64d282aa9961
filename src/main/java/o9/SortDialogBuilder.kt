/*
 * Shows every sort value as a single-choice list and reports the tapped one through the handler
 * instead of a return value. The dialog checks the row whose converted sort order equals the
 * search store's current one, or the default row if none does. The message carries the value's
 * enum name, which sortValueOf or handleResult turns back into a SortValue.
 */
package o9


import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.network.api.models.search.Sort
import com.drarerio.android.network.api.models.sort.SortValue
import com.drarerio.android.searches.createSearchPersistentStore
import sort.SortConverter
import sort.SortValues

/**
 * Builds the "sort by" dialog of the results list. The pick is not applied here: it is sent to
 * [handler] as a message whose `what` is R.string.filter_sort_prompt and whose data holds the
 * picked value; the receiver hands that data to [SortDialog.handleResult].
 */
class SortDialogBuilder @JvmOverloads constructor(
    private val context: Context,
    private val handler: Handler,
    private val recyclerView: RecyclerView? = null
) {
    /**
     * Each build makes a new dialog; nothing is shared between dialogs.
     */
    fun build(): SortDialog = SortDialog(context, handler, recyclerView)
}

/**
 * The list of sort orders, the one in effect checked.
 */
class SortDialog internal constructor(
    context: Context,
    private val handler: Handler,
    private val recyclerView: RecyclerView?
) : AppCompatDialog(context, R.style.ThemeOverlay_Drarerio_Dialog) {

    /**
     * Fixed when the dialog is made, so row positions match these indexes for the dialog's whole
     * life.
     */
    private val values: List<SortValue> = SortValues.all()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.filter_sort_prompt)
        val list = ListView(context)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, values.map { it.label })
        val current = createSearchPersistentStore().sortContext()
        // Each value is turned into a Sort and then into the store's sort order for the
        // comparison; the result is -1 when none matches.
        val checked = values.indexOfFirst { SortConverter.sortOrderOf(Sort(it.type, it.ascending)) == current }
        list.setItemChecked(if (checked >= 0) checked else values.indexOf(SortValues.default()), true)
        list.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            // The enum name goes into the Bundle as a plain string, and sortValueOf looks it up by
            // name.
            val data = Bundle().apply { putString(EXTRA_SORT_VALUE, values[position].name) }
            // The prompt's string resource id is used as the message's what code.
            handler.sendMessage(Message.obtain(handler, R.string.filter_sort_prompt).apply { this.data = data })
        }
        setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Reads the pick from a message's data and brings the list back to its top for the newly
     * sorted results. Returns the picked value (the default order when the data holds none).
     */
    fun handleResult(data: Bundle?): SortValue {
        // The list scrolls to the top first, whatever value comes back.
        recyclerView?.scrollToPosition(0)
        return sortValueOf(data)
    }

    companion object {
        const val EXTRA_SORT_VALUE = "sort_value"

        /**
         * A missing Bundle, a missing key, or a name that no SortValue has all give the default
         * order.
         */
        @JvmStatic
        fun sortValueOf(data: Bundle?): SortValue =
            data?.getString(EXTRA_SORT_VALUE)
                ?.let { name -> SortValue.values().firstOrNull { it.name == name } }
                ?: SortValues.default()
    }
}


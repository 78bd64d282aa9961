/*
 * Builds the count line and the price range line from plural and string resources, with prices
 * formatted by NumberCore. Any index type other than For Rent (case ignored) counts as for sale.
 */
package formatting

import android.content.Context
import com.drarerio.android.R
import com.drarerio.javacore.utils.NumberCore

/** Texts of counts and prices of homes. */
object TextFormatter {

    /** "3 homes for sale" (or for rent, by the index type "For Sale" or "For Rent"), or only the number when [numberOnly]. */
    @JvmStatic
    fun formatCount(count: Int, indexType: String, numberOnly: Boolean, context: Context): String =
        if (numberOnly) count.toString()
        else context.resources.getQuantityString(R.plurals.home_inventory, count, count, context.getString(
                if (indexType.equals("For Rent", true)) R.string.neighborhood_index_type_for_rent
                else R.string.neighborhood_index_type_for_sale))

    /** The prices from [min] to [max] ("$395,000 - $560,000"), one price for one home, none for none. */
    @JvmStatic
    fun formatPriceRange(indexType: String, min: Int, max: Int, count: Int, context: Context): String = when {
        // No homes means no text, whatever min and max hold.
        count == 0 -> ""
        // One home, or equal ends such as 400000 and 400000, shows a single price instead of a
        // range.
        count == 1 || min == max -> NumberCore.formatPrice(min)
        else -> context.getString(R.string.neighborhood_price_range, NumberCore.formatPrice(min), NumberCore.formatPrice(max))
    }
}

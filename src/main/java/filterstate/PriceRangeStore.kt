/*
 * Reads and writes six spinner positions as ints in the shared preferences. Each is stored under
 * the prefix, an underscore and its key, so several stores can share one file.
 */
package filterstate

import android.content.SharedPreferences

/**
 * The filter screen's choices for one kind of listing, as positions in the spinners' arrays (0 is
 * "any"): price, square feet, lot size and HOA fee. Kept in [preferences] under [prefix].
 */
class PriceRangeStore(private val preferences: SharedPreferences, private val prefix: String) {
    var minPriceIndex: Int
        get() = get("min_price")
        set(value) = put("min_price", value)
    var maxPriceIndex: Int
        get() = get("max_price")
        set(value) = put("max_price", value)
    var minSqftIndex: Int
        get() = get("min_sqft")
        set(value) = put("min_sqft", value)
    var maxSqftIndex: Int
        get() = get("max_sqft")
        set(value) = put("max_sqft", value)
    var lotSizeIndex: Int
        get() = get("lot_size")
        set(value) = put("lot_size", value)
    var hoaFeeIndex: Int
        get() = get("hoa_fee")
        set(value) = put("hoa_fee", value)

    /**
     * A position never saved reads as 0; with the prefix rent, max_sqft is stored under
     * rent_max_sqft.
     */
    private fun get(key: String) = preferences.getInt("${prefix}_$key", 0)

    /**
     * apply writes to disk in the background, but the new value can be read at once.
     */
    private fun put(key: String, value: Int) = preferences.edit().putInt("${prefix}_$key", value).apply()
}

/*
 * Pairs each status with its display label. "of" matches the constant name exactly and
 * case-sensitively, so "for_sale" or null gives null.
 */
package status

/**
 * Where a home stands on the market, with the words its detail shows.
 */
enum class PropertyStatus(val label: String) {
    FOR_SALE("For sale"),
    FOR_RENT("For rent");

    companion object {
        /** The status of an API status name; null for one not known. */
        @JvmStatic
        fun of(name: String?): PropertyStatus? = values().firstOrNull { it.name == name }
    }
}

package common

import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * A list item together with the position it had in its list (first: position, second: item).
 */
typealias IndexedItem = Pair<Int, PropertyCardItem>

package com.drarerio.android.srp.list

import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * Heading above the nearby homes of a result: a title and a text with their count.
 */
class NearbyHomesCountItem(val headText: String?, val text: String?) : PropertyCardItem

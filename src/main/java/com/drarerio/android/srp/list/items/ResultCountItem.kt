/*
 * Carries a result total, index type and heading for the count row.
 */
package com.drarerio.android.srp.list.items

import com.drarerio.android.srp.propertycard.PropertyCardItem

class ResultCountItem(val totalCount: Int, val indexType: String, val headingText: String) : PropertyCardItem {
}

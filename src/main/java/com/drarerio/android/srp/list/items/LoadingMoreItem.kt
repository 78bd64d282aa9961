package com.drarerio.android.srp.list.items

import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * Progress row at the end of the list while homes are still loading.
 */
open class LoadingMoreItem : PropertyCardItem

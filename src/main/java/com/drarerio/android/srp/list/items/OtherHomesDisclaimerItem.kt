package com.drarerio.android.srp.list.items

import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * Notice that some homes of the list come from other listing sources.
 */
open class OtherHomesDisclaimerItem : PropertyCardItem

/*
 * Wraps an AttributionModel so it can appear as a row among property card items.
 */
package com.drarerio.android.srp.list.items

import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.kotlincore.property.AttributionModel

class AttributionItem(val attributionModel: AttributionModel) : PropertyCardItem

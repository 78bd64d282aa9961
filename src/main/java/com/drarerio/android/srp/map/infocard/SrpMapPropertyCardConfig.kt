/*
 * Configures the property cards on the map; only cardLayout is overridden, always FULL, and the
 * rest comes from PropertyCardConfig.
 */
package com.drarerio.android.srp.map.infocard

import com.drarerio.android.propertycard.CardLayout
import com.drarerio.android.propertycard.PropertyCardConfig

/**
 * The property cards over the map: full cards with their padding, as they sit on the map, and the
 * menu can hide a home.
 */
class SrpMapPropertyCardConfig : PropertyCardConfig {
    override val cardLayout: CardLayout
        get() = CardLayout.FULL
}

/*
 * Builds list-screen presenters that all share one ListCardConfig. That config keeps every default
 * of PropertyCardConfig: no padding and a hide action.
 */
package com.drarerio.android.propertycard

import androidx.fragment.app.Fragment
import mapper.PropertyCardMapper

/**
 * Makes property card presenters for list screens.
 */
object PropertyCardPresenters {

    /** The cards of a list: full width without padding, with a hide action. */
    private object ListCardConfig : PropertyCardConfig

    fun create(fragment: Fragment, mapper: PropertyCardMapper, factory: PropertyCardFactory): PropertyCardPresenter =
        createPropertyCardPresenter(fragment, ListCardConfig, factory, mapper)
}

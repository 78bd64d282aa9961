/*
 * Shows a fixed-height expandable section of nearby homes for the property detail page, passing
 * the list given at construction straight to a NearbyHomesRecyclerView. The header title is set
 * when the view is created, and the list is bound later when content is populated.
 */
package com.drarerio.android.module.nearbyhomes

import android.os.Bundle
import android.view.View

import com.drarerio.android.R
import com.drarerio.android.analytics.AnalyticStates
import com.drarerio.android.module.NewBaseExpandableModule
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout
import com.drarerio.kotlincore.property.propertycard.HomeListingCard

class HomeDetailNearbyHomesModule(private val homes: List<HomeListingCard>) : NewBaseExpandableModule(AnalyticStates.ANALYTIC_STATE_PDP, true) {

    override fun getLayoutRes(): Int = R.layout.detail_module_nearby_homes
    override fun getTrackingName() = "nearby homes module"
    override fun isFixedHeight() = true

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        setHeaderTitle(R.string.nearby_homes_title)
    }

    override fun populateContent(view: DetailExpandableLayout, savedInstance: Bundle?) {
        view.findViewById<NearbyHomesRecyclerView>(R.id.nearby_homes_recycler_view)
                .setData(homes)
        // The layout is made visible only after the recycler has its data.
        view.visibility = View.VISIBLE
    }
}

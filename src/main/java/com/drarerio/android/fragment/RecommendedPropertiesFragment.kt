/*
 * A dialog that lists the given homes under a title. newInstance writes the homes and the title
 * straight into fields, not into the arguments, so they last only as long as this instance.
 * onCreate closes any instance that arrives without homes, such as one the system builds again,
 * and onCreateView fills the title and the list from those fields.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drarerio.android.R
import com.drarerio.android.module.nearbyhomes.NearbyHomesRecyclerView
import com.drarerio.kotlincore.property.propertycard.HomeListingCard

/**
 * The homes recommended after a lead, under their title, as a dialog; a home opens its details.
 * The homes are held in a field, so a recreated dialog has none and closes.
 */
class RecommendedPropertiesFragment : DialogFragment() {

    private var homes: List<HomeListingCard>? = null
    private var title: String? = null

    companion object {
        fun newInstance(homes: List<HomeListingCard>, title: String?) = RecommendedPropertiesFragment().also {
            it.homes = homes
            it.title = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null only when newInstance did not set this instance up; dismissAllowingStateLoss lets
        // the close go through even after the state has been saved.
        if (homes == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_recommended_properties, container, false).apply {
            findViewById<TextView>(R.id.recommended_properties_title).text = title
            // A null list is shown as empty rather than passed on.
            findViewById<NearbyHomesRecyclerView>(R.id.recommended_properties_list).setData(homes ?: emptyList())
        }
}

/*
 * A neighborhood detail module for crime data. It inflates its own layout, reports "crime" as its
 * tracking name, and shows only when the detail model has crime data. To bind, it attaches a new
 * CrimeBinder to a CrimeBinding over the view and the base module's linksFactory, then binds the
 * model.
 */
package com.drarerio.android.ndp.crime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarerio.android.R
import com.drarerio.android.module.BaseNdpModule
import com.drarerio.android.ndp.NdpDetailModel

class NdpCrimeModule : BaseNdpModule<NdpDetailModel>() {

    private val NDP_MODULE_TRACKING_NAME = "crime"

    override val trackingName: String
        get() = NDP_MODULE_TRACKING_NAME

    override fun bindDetails(view: View, detailModel: NdpDetailModel, savedInstanceState: Bundle?) {
        super.bindDetails(view, detailModel, savedInstanceState)
        val binder = CrimeBinder()
        binder.attach(CrimeBinding(view, linksFactory))
        binder.bind(detailModel)
    }

    override fun hasContent(detailModel: NdpDetailModel): Boolean {
        return detailModel.getCrime() != null
    }

    override fun createView(container: ViewGroup, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.ndp_module_crime, container, false)
    }
}

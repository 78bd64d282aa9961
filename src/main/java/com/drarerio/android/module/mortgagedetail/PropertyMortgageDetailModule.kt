/*
 * Shows the monthly mortgage section inside an expandable detail layout by handing a
 * MortgageDetailUiModel to a MortgageDetailPresenter that drives a MortgageDetailViewContractImpl.
 * populateContent builds both, attaches the contract and loads once, and onResume loads again into
 * the same contract.
 */
package com.drarerio.android.module.mortgagedetail

import android.os.Bundle

import com.drarerio.android.R
import com.drarerio.android.module.NewBaseExpandableModule
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout

import mortgage.MortgageDetailPresenter

class PropertyMortgageDetailModule(private val mortgageDetailUiModel: MortgageDetailUiModel, analyticState: String) : NewBaseExpandableModule(analyticState) {
    override fun getTrackingName(): String = "monthly mortgage module"

    override fun getLayoutRes(): Int = R.layout.detail_module_mortgage_detail

    private lateinit var viewContractImpl: MortgageDetailViewContractImpl
    private lateinit var presenter: MortgageDetailPresenter

    /**
     * Both lateinit fields are set only in populateContent, so this reload works only once
     * populateContent has run.
     */
    override fun onResume() {
        super.onResume()
        presenter.load(viewContractImpl)
    }

    override fun populateContent(view: DetailExpandableLayout, savedInstance: Bundle?) {
        setHeaderTitle(R.string.detail_header_mortgage)
        viewContractImpl = MortgageDetailViewContractImpl(activityContext, view)
        presenter = MortgageDetailPresenter(mortgageDetailUiModel)
        presenter.attach(viewContractImpl)
        presenter.load(viewContractImpl)
    }
}

/*
 * Feeds a FactsModel's floor plans to their module and binds their request buttons. A host calls
 * attach to receive the groups. Each plan or unit row then hands its CtaBinding to bindPlanCta or
 * bindUnitCta, which show the button the same way.
 */
package com.drarerio.android.module.floorplans.rental

import com.drarerio.android.module.facts.FactsModel
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewGroup
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewPlan
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewUnit
import uitext.CtaLabel

/** The module that shows a rental's floor plans, by bedrooms. */
interface FloorPlanModuleHost {
    /** [hasOnlyPlan]: the home lists one plan in all. */
    fun addFloorPlanGroups(list: List<RentalFloorPlanPreviewGroup>, hasOnlyPlan: Boolean)

    fun setTitle(title: String?)
}

/** The request button of a plan, or of one of its units. */
interface CtaBinding {
    fun showCta()

    fun updateCta(enabled: Boolean, label: CtaLabel?)

    fun getUnit(): RentalFloorPlanPreviewUnit?

    fun getPlan(): RentalFloorPlanPreviewPlan
}

/**
 * Hands a rental's floor plans to its module and shows their request buttons, worded with
 * [label].
 */
class FloorPlanPresenter(private val model: FactsModel, private val label: String) {

    fun attach(host: FloorPlanModuleHost) {
        // hasOnlyPlan counts plans across all groups. Groups with 1 and 0 plans give true, while
        // two groups with one plan each give false.
        host.addFloorPlanGroups(model.floorPlans, model.floorPlans.sumOf { it.plans.size } == 1)
    }

    fun bindPlanCta(cta: CtaBinding, plan: RentalFloorPlanPreviewPlan) {
        // The plan and unit passed in do not change the result: every button is enabled and
        // carries the same label.
        showCta(cta)
    }

    fun bindUnitCta(cta: CtaBinding, unit: RentalFloorPlanPreviewUnit, plan: RentalFloorPlanPreviewPlan) {
        showCta(cta)
    }

    private fun showCta(cta: CtaBinding) {
        // The button is enabled and labelled before it is shown.
        cta.updateCta(true, CtaLabel(label))
        cta.showCta()
    }
}

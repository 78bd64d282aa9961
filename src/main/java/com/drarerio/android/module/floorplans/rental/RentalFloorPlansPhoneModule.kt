/*
 * Builds the phone layout of a rental floor-plan list by filling in the view hooks that
 * RentalFloorPlansModule leaves to subclasses. onCreateView appends a phone header to the parent's
 * layout and then attaches the presenter to this module. addGroupHeader and addPlanItems append
 * rows to a given container. A plan that has units is wrapped in an ExpandableHeaderLayout holding
 * the plan row followed by one row per unit from addUnitViews. Request-info buttons are wired
 * through registerCtaView, and their touch area is widened by 20.
 */
package com.drarerio.android.module.floorplans.rental

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.drarerio.android.R
import com.drarerio.android.module.facts.FactsModel
import com.drarerio.android.ui.ExpandableHeaderLayout
import com.drarerio.android.utils.ViewUtils
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewGroup
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewPlan
import com.drarerio.kotlincore.utils.StringUtils
import com.drarerio.kotlincore.utils.hasItems

/**
 * Module to show phone version of floor plans for rental properties.
 */
class RentalFloorPlansPhoneModule(
    model: FactsModel,
    tracker: FloorPlanTracker
) : RentalFloorPlansModule(model, tracker) {

    /**
     * Appends one phone unit row per unit of the plan to container, in list order, and adds
     * nothing when units is null or empty.
     */
    protected fun addUnitViews(
        inflater: LayoutInflater,
        container: ViewGroup,
        floorPlanModel: RentalFloorPlanPreviewPlan
    ) {
        val units = floorPlanModel.units
        if (units.isNullOrEmpty()) {
            return
        }

        units.forEach { unitModel ->
            val view = inflater.inflate(R.layout.detail_module_unit_item_phone, container, false)
            view.findViewById<TextView>(R.id.unit_title_availability).apply {
                // Name and availability share one TextView, e.g. name "A1" and availability "Now"
                // give the unit_name_preface text for "A1", a newline, then "Now"; with an empty
                // name the text starts with the newline.
                val sb = StringBuilder()
                if (unitModel.name.isNotEmpty()) {
                    sb.append(container.context.getString(R.string.unit_name_preface, unitModel.name))
                }
                if (StringUtils.hasValue(unitModel.availability)) {
                    sb.append("\n")
                    sb.append(unitModel.availability)
                }
                text = sb.toString()
            }

            // The rent view keeps its inflated text when rent or its display() is null.
            unitModel.rent?.display()?.let { rent ->
                view.findViewById<TextView>(R.id.unit_rent).apply {
                    text = rent
                }
            }

            val button = view.findViewById<TextView>(R.id.request_info_button)
            // Each unit row gets its own call-to-action, tied to both the plan and the unit.
            registerCtaView(button, floorPlanModel, unitModel)
            ViewUtils.expandTouchArea(view, R.id.request_info_button, 20)

            // Rows are inflated with attachToRoot false and added here, so each is appended after
            // the earlier ones.
            container.addView(view)
        }
    }

    /**
     * The cast throws if the base class returns a view that is not a ViewGroup; the header is
     * attached as that group's last child before the presenter is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstance: Bundle?): View {
        val layout = super.onCreateView(inflater, container, savedInstance) as ViewGroup
        inflater.inflate(R.layout.detail_module_floor_plan_item_header_phone, layout, true)
        presenter.attach(this)
        return layout
    }

    override fun addPlanItems(inflater: LayoutInflater, container: ViewGroup, plans: List<RentalFloorPlanPreviewPlan>) {
        if (plans.isEmpty()) {
            return
        }

        // Read once and used only as the left padding of plan titles.
        val paddingLeft = container.resources.getDimensionPixelSize(R.dimen.detail_floor_plans_item_padding_left)
        for (plan in plans) {
            // Plans with units get an expandable container holding the plan row and its unit rows
            val dropdown = if (plan.units.hasItems()) {
                (inflater.inflate(R.layout.detail_floor_plan_item_container, container, false) as ExpandableHeaderLayout).apply {
                    prepare()
                }
            } else {
                null
            }
            // The dropdown, or else the list container, is passed only for layout params; the row
            // is attached at the end of the loop body.
            val view = inflater.inflate(R.layout.detail_module_floor_plan_item_phone, dropdown ?: container, false)

            val thumb = view.findViewById<ImageView>(R.id.floor_plan_thumb)
            ViewUtils.setCornerRadius(thumb, R.dimen.default_corner_radius_large)
            // The corner radius is always set, but a thumbnail is loaded only when the media URL
            // is present.
            if (!plan.media.url.isNullOrBlank()) {
                loadThumbnail(container, thumb, model.gallery, plan)
            }

            // Builds "name\nbathrooms / sqft", e.g. "Plan A", "2 ba" and "900 sqft" give "Plan
            // A\n2 ba / 900 sqft"; the " / " appears only when both values exist.
            val title = StringBuilder()
            if (plan.name.isNotEmpty()) {
                title.append(plan.name)
                    .append('\n')
            }
            if (StringUtils.hasValue(plan.bathrooms?.display())) {
                title.append(plan.bathrooms?.display())

                if (StringUtils.hasValue(plan.sqft?.display())) {
                    title.append(" / ")
                }
            }
            if (StringUtils.hasValue(plan.sqft?.display())) {
                title.append(plan.sqft?.display())
            }
            view.findViewById<TextView>(R.id.floor_plan_title).apply {
                // Only the left padding changes; the other sides keep their inflated values.
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                text = title.toString()
            }
            // The same builder is reused for the rent text.
            title.clear()

            if (StringUtils.hasValue(plan.rent?.display())) {
                title.append(plan.rent?.display())
            }
            // A plan without units but with a ctaLink gets a request-info button; otherwise
            // availability goes on a second line, e.g. rent "$1,500" and null availability give
            // "$1,500\n".
            if (plan.units.isNullOrEmpty() && StringUtils.hasValue(plan.ctaLink)) {
                view.findViewById<TextView>(R.id.request_info_button).apply {
                    registerCtaView(this, plan)
                }
                ViewUtils.expandTouchArea(view, R.id.request_info_button, 20)
            } else {
                title.append("\n")
                    .append(plan.availability.orEmpty())
            }
            view.findViewById<TextView>(R.id.floor_plan_rent).text = title.toString()

            // INVISIBLE rather than GONE keeps the indicator's space, so rows with and without a
            // dropdown keep the same layout.
            view.findViewById<View>(R.id.floor_plan_indicator).visibility = dropdown?.let{
                View.VISIBLE
            } ?: View.INVISIBLE

            // Order matters here: prepare() before any child, the plan row first as the header,
            // then the unit rows, finishSetup(), and only then the dropdown goes into the
            // container.
            if (dropdown != null) {
                dropdown.addView(view)
                if (plan.units != null) {
                    addUnitViews(inflater, dropdown, plan)
                }
                dropdown.finishSetup()
                container.addView(dropdown)
            } else {
                container.addView(view)
            }
        }
    }

    /**
     * Appends one bedroom-group row showing the group name and rent; each field keeps its inflated
     * text when its value is missing.
     */
    override fun addGroupHeader(inflater: LayoutInflater, container: ViewGroup, group: RentalFloorPlanPreviewGroup, highlighted:Boolean) {
        val view = inflater.inflate(R.layout.detail_module_bedroom_group_item_phone, container, false)

        if (group.name.isNotEmpty()) {
            view.findViewById<TextView>(R.id.floor_plan_title).apply {
                text = group.name
            }
        }

        group.rent?.display()?.let { rent ->
            view.findViewById<TextView>(R.id.floor_plan_rent).apply {
                text = rent
            }
        }

        container.addView(view)
    }
}

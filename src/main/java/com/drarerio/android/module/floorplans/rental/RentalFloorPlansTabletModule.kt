/*
 * Builds the tablet layout of a rental floor-plan list, where bathrooms, square footage, rent and
 * availability each have their own TextView instead of being joined into one string. The same item
 * layout serves group headers, plan rows and unit rows. onCreateView appends a tablet header and
 * then attaches the presenter to this module. As on phone, a plan that has units becomes an
 * ExpandableHeaderLayout whose first child is the plan row, followed by unit rows from
 * addUnitViews. Every unit row, and each plan row that has no units but has a ctaLink, registers a
 * request-info call-to-action with its touch area widened by 20.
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

class RentalFloorPlansTabletModule(
    model: FactsModel,
    tracker: FloorPlanTracker
) : RentalFloorPlansModule(model, tracker) {
    /**
     * Appends one tablet row per unit of the plan to container, and adds nothing when units is
     * null or empty.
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

        // Used only for unit titles, so in tablet mode unit names are indented while plan titles
        // keep their inflated padding.
        val paddingLeft = container.resources.getDimensionPixelSize(R.dimen.detail_floor_plans_item_padding_left)
        units.forEach { unitModel ->
            val view = inflater.inflate(R.layout.detail_module_floor_plan_item_tablet, container, false)

            // With an empty name, the title keeps its inflated text and padding.
            if (unitModel.name.isNotEmpty()) {
                val title = view.findViewById<TextView>(R.id.floor_plan_title)
                title.apply {
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                    text = container.context.getString(R.string.unit_name_preface, unitModel.name)
                }
            }

            // The thumbnail slot turns INVISIBLE and still takes up space, while the indicator is
            // GONE and takes none.
            view.findViewById<View>(R.id.floor_plan_thumb).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.floor_plan_indicator).visibility = View.GONE

            unitModel.bathrooms?.display()?.let { bathrooms ->
                view.findViewById<TextView>(R.id.floor_plan_bathroom).apply {
                    text = bathrooms
                }
            }

            unitModel.sqft?.display()?.let { sqft ->
                view.findViewById<TextView>(R.id.floor_plan_sqft).apply {
                    text = sqft
                }
            }

            unitModel.rent?.display()?.let { rent ->
                view.findViewById<TextView>(R.id.floor_plan_rent).apply {
                    text = rent
                }
            }

            val button = view.findViewById<TextView>(R.id.request_info_button)
            // Unlike plan rows, unit rows register the button without checking for a ctaLink.
            registerCtaView(button, floorPlanModel, unitModel)
            ViewUtils.expandTouchArea(view, R.id.request_info_button, 20)


            // Availability is set whenever it is non-null, even when it is an empty string.
            unitModel.availability?.let {
                view.findViewById<TextView>(R.id.floor_plan_availability).apply {
                    text = it
                }
            }

            container.addView(view)
        }
    }

    /**
     * The cast throws if the base class returns a view that is not a ViewGroup; the tablet header
     * is attached last, and the presenter is attached only after that.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstance: Bundle?): View {
        val layout = super.onCreateView(inflater, container, savedInstance) as ViewGroup
        inflater.inflate(R.layout.detail_module_floor_plan_item_header_tablet, layout, true)
        presenter.attach(this)
        return layout
    }

    override fun addPlanItems(inflater: LayoutInflater, container: ViewGroup, plans: List<RentalFloorPlanPreviewPlan>) {
        if(plans.isEmpty()) {
            return
        }

        for (plan in plans) {
            // Plans with units get an expandable container holding the plan row and its unit rows
            val dropdown = if (plan.units.hasItems()) {
                (inflater.inflate(R.layout.detail_floor_plan_item_container, container, false) as ExpandableHeaderLayout).apply {
                    prepare()
                }
            } else {
                null
            }
            // The dropdown, or else the list container, supplies only layout params; the row is
            // attached once it is filled.
            val view = inflater.inflate(R.layout.detail_module_floor_plan_item_tablet, dropdown ?: container, false)

            if (plan.name.isNotEmpty()) {
                view.findViewById<TextView>(R.id.floor_plan_title).apply {
                    text = plan.name
                }
            }

            // The thumbnail is made VISIBLE and loaded only when the media URL is present;
            // otherwise it keeps its inflated visibility.
            if (!plan.media.url.isNullOrBlank()) {
                view.findViewById<ImageView>(R.id.floor_plan_thumb).let { thumb ->
                    ViewUtils.setCornerRadius(thumb, R.dimen.default_corner_radius_large)
                    thumb.visibility = View.VISIBLE

                    loadThumbnail(container, thumb, model.gallery, plan)
                }
            }

            plan.bathrooms?.display()?.let { bathrooms ->
                view.findViewById<TextView>(R.id.floor_plan_bathroom).apply {
                    text = bathrooms
                }
            }

            // This assignment runs whatever the value, so a null display() sets the bathroom text
            // to null and the view shows nothing.
            view.findViewById<TextView>(R.id.floor_plan_bathroom).text = plan.bathrooms?.display()

            plan.sqft?.display()?.let { sqft ->
                view.findViewById<TextView>(R.id.floor_plan_sqft).apply {
                    text = sqft
                }
            }

            plan.rent?.display()?.let { rent ->
                view.findViewById<TextView>(R.id.floor_plan_rent).apply {
                    text = rent
                }
            }

            // INVISIBLE keeps the indicator's space for rows without a dropdown.
            view.findViewById<View>(R.id.floor_plan_indicator).visibility = dropdown?.let {
                View.VISIBLE
            }?: View.INVISIBLE

            plan.availability?.let {
                view.findViewById<TextView>(R.id.floor_plan_availability).apply {
                    text = it
                }
            }

            // Only plans with no units and a ctaLink get a plan-level button; availability has
            // already been filled in its own column either way.
            if ((plan.units.isNullOrEmpty()) && StringUtils.hasValue(plan.ctaLink) ) {
                view.findViewById<TextView>(R.id.request_info_button).apply {
                    registerCtaView(this, plan)
                }
                ViewUtils.expandTouchArea(view, R.id.request_info_button, 20)
            }

            // The dropdown exists only when units has items, so addUnitViews is called without a
            // further check; finishSetup() runs after all children are added and before the
            // dropdown joins the container.
            if (dropdown != null) {
                dropdown.addView(view)
                addUnitViews(inflater, dropdown, plan)
                dropdown.finishSetup()
                container.addView(dropdown)
            } else {
                container.addView(view)
            }
        }
    }

    /**
     * Group headers reuse the tablet plan-row layout, filling title, bathrooms, sqft, rent and
     * availability, and leave the thumbnail and indicator as inflated.
     */
    override fun addGroupHeader(inflater: LayoutInflater, container: ViewGroup, group: RentalFloorPlanPreviewGroup, highlighted:Boolean) {
        val view = inflater.inflate(R.layout.detail_module_floor_plan_item_tablet, container, false)

        if (group.name.isNotEmpty()) {
            view.findViewById<TextView>(R.id.floor_plan_title).apply {
                text = group.name
            }
        }

        group.bathrooms?.display()?.let { bathrooms ->
            view.findViewById<TextView>(R.id.floor_plan_bathroom).apply {
                text = bathrooms
            }
        }

        group.sqft?.display()?.let { sqft ->
            view.findViewById<TextView>(R.id.floor_plan_sqft).apply {
                text = sqft
            }
        }

        group.rent?.display()?.let { rent ->
            view.findViewById<TextView>(R.id.floor_plan_rent).apply {
                text = rent
            }
        }

        group.availability?.let {
            view.findViewById<TextView>(R.id.floor_plan_availability).apply {
                text = it
            }
        }

        // Appended after any rows already in the container.
        container.addView(view)
    }
}

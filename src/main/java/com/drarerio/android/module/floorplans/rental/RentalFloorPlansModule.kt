/*
 * Abstract detail-page module that builds an expandable list of rental floor plan groups, where
 * subclasses supply each group's header and plan rows, and that remembers which groups and plans
 * were open. onCreateView creates the outer layout, addFloorPlanGroups fills it and records each
 * group in summaryList, and restoreExpansionState then applies saved flags and wires click
 * handlers, so it must run after the groups exist. Expansion flags go to the Bundle on save and to
 * SharedPrefs on destroy; on load the SharedPrefs value wins and the Bundle value is only its
 * fallback.
 */
package com.drarerio.android.module.floorplans.rental

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.drarerio.android.R
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.activity.FullScreenFloorplanGalleryActivity
import com.drarerio.android.module.ModuleStateHandler
import com.drarerio.android.module.NewBaseModule
import com.drarerio.android.module.facts.FactsModel
import com.drarerio.android.module.gallery.GalleryUiModel
import com.drarerio.android.ui.ExpandIndicatorView
import com.drarerio.android.ui.ExpandableHeaderLayout
import com.drarerio.android.ui.detaillinearlayout.DetailLinearLayout as DetailCardLinearLayout
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout
import com.drarerio.android.utils.ExpandUtils
import com.drarerio.android.utils.SharedPrefsUtils
import com.drarerio.android.view.helper.pdp.contactagent.PropertyContactAgentSection
import com.drarerio.core.preferences.shared.SharedPrefs
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewGroup
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewPlan
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewUnit
import uitext.CtaLabel

abstract class RentalFloorPlansModule(val model: FactsModel, private val tracker: FloorPlanTracker) : NewBaseModule(), FloorPlanModuleHost, ModuleStateHandler {
    private var expandableLayout: DetailExpandableLayout? = null
    private var titleView: TextView? = null
    /**
     * The label comes from the lead form call to action when the contact layout is a
     * LeadFormContactLayoutModel with a label, otherwise from the request_info string read through
     * the application context.
     */
    protected val presenter = run {
        val label = (model.contactAgent?.layoutModel as? LeadFormContactLayoutModel)?.callToAction?.label
            ?: DrarerioApplication.getInstance().applicationContext.getString(R.string.request_info)
        FloorPlanPresenter(model, label)
    }

    /**
     * Shows the loaded bitmap under the floor plan overlay drawable; failed and pending loads
     * leave the view untouched.
     */
    protected inner class FloorPlanThumbTarget(private val context: Context, private val res: Resources, private val thumb: ImageView) : Target {
        init {
            // Picasso only keeps a weak reference to its targets, so the view holds on to this one
            thumb.tag = FloorPlanThumbTarget@ this
        }

        override fun onBitmapFailed(drawable: Drawable?) {}

        override fun onPrepareLoad(drawable: Drawable?) {}

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
            if (bitmap == null) {
                return
            }

            // Layer order matters: the bitmap is drawn first and the overlay is drawn on top of
            // it.
            val layers = arrayOf(BitmapDrawable(res, bitmap), ContextCompat.getDrawable(context, R.drawable.floorplan_thumb_overlay))
            thumb.setImageDrawable(LayerDrawable(layers))
        }
    }

    /**
     * Lets the presenter show, enable and relabel a CTA view without touching views itself; a
     * click opens the lead form for the community, naming the unit or, when there is no unit, the
     * plan.
     */
    class CtaBinder(val unitModel: RentalFloorPlanPreviewUnit?, val floorPlanModel: RentalFloorPlanPreviewPlan, val ctaView: TextView) : CtaBinding {
        override fun showCta() {
            ctaView.visibility = View.VISIBLE
            ctaView.setOnClickListener {
                val communityFormModel = CommunityFormModel(floorPlanModel.communityId, unitModel?.unitId, unitModel?.unitName ?: floorPlanModel.planName)
                PropertyContactAgentSection.launchFloorPlanLeadForm(it.context, communityFormModel)
            }
        }

        /**
         * A null label resets the text to request_info instead of keeping the previous label.
         */
        override fun updateCta(enabled: Boolean, label: CtaLabel?) {
            ctaView.isEnabled = enabled
            if (label != null) {
                ctaView.text = label.resolve(ctaView.context)
            } else {
                ctaView.setText(R.string.request_info)
            }
        }

        override fun getUnit() = unitModel

        override fun getPlan() = floorPlanModel
    }

    /**
     * The list index of each group is its flag position in the group flags and its index in the
     * plan flags array; the list only grows.
     */
    private val summaryList = ArrayList<ExpandableHeaderLayout>(4)
    private val extraSummary = "detail_module_property_rental_floor_plan.summary_expanded"
    private val extraPlan = "detail_module_property_rental_floor_plan.floorplan_expanded"

    /**
     * Returns one flag int for the group headers plus one plan flag int per group. For three
     * groups the array has three entries, and entry 1 holds the open state of the plans inside
     * group 1.
     */
    private fun collectExpansionState(): Pair<Int, IntArray> {
        var groupHeaderFlags = 0
        val planFlags = IntArray(summaryList.size)
        summaryList.forEachIndexed { groupIdx, group ->
            groupHeaderFlags = ExpandUtils.setFlag(groupHeaderFlags, groupIdx, group.isExpanded)
            // Child 0 is the group header row, so plan positions start at 1; restoreExpansionState
            // walks the same range so the positions match.
            for (i in 1 until group.childCount) {
                (group.getChildAt(i) as? ExpandableHeaderLayout)?.let { child ->
                    planFlags[groupIdx] = ExpandUtils.setFlag(planFlags[groupIdx], i, child.isExpanded)
                }
            }
        }
        return Pair(groupHeaderFlags, planFlags)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val (groupHeaderFlags, planFlags) = collectExpansionState()
        outState.putInt(extraSummary, groupHeaderFlags)
        outState.putIntArray(extraPlan, planFlags)
    }

    protected abstract fun addGroupHeader(inflater: LayoutInflater, container: ViewGroup, floorPlanGroup: RentalFloorPlanPreviewGroup, hasOnlyPlan: Boolean)

    protected abstract fun addPlanItems(inflater: LayoutInflater, container: ViewGroup, floorPlans: List<RentalFloorPlanPreviewPlan>)

    /**
     * Each call appends new groups without removing earlier ones. With three groups, indexes 0 and
     * 1 get the middle border and index 2 gets the bottom border.
     */
    override fun addFloorPlanGroups(list: List<RentalFloorPlanPreviewGroup>, hasOnlyPlan: Boolean) {
        val inflater = LayoutInflater.from(expandableLayout?.context)

        list.forEachIndexed { index, floorPlanGroup ->
            val group = inflater.inflate(R.layout.detail_floor_plan_item_container, expandableLayout, false) as ExpandableHeaderLayout
            group.setBackgroundResource(if (index == list.lastIndex)
                R.drawable.rectangle_bg_with_border_bottom else R.drawable.rectangle_bg_with_border_middle)

            // Subclass rows are added between startBuild and finishBuild so the group is built as
            // one unit.
            group.startBuild()
            addGroupHeader(inflater, group, floorPlanGroup, hasOnlyPlan)
            addPlanItems(inflater, group, floorPlanGroup.plans)
            group.finishBuild()
            summaryList.add(group)
            expandableLayout?.addView(group)
        }
    }

    /**
     * Plan flags are applied only when the saved array has an entry for that group, so an array
     * saved with fewer groups leaves the extra groups at their default state.
     */
    override fun restoreExpansionState(cardLinearLayout: DetailCardLinearLayout, savedInstanceState: Bundle?) {
        val groupHeaderFlags = loadSummaryState(extraSummary, savedInstanceState)
        val planFlags = loadPlanStates(extraPlan, savedInstanceState)
        expandableLayout?.setSingleExpandMode(true)
        summaryList.forEachIndexed { index, group ->
            setupHeader(group, groupHeaderFlags, index)
            for (i in 1 until group.childCount) {
                (group.getChildAt(i) as? ExpandableHeaderLayout)?.let { child ->
                    if (planFlags != null && planFlags.size > index) {
                        setupHeader(child, planFlags[index], i)
                    }
                }
            }
        }
        // The outer layout starts expanded whenever the group flag int is greater than zero.
        expandableLayout?.setStateExpanded(groupHeaderFlags > 0)
    }

    /**
     * Only direct children of the outer layout, which are the groups, get marked expandable in
     * their layout params; plan rows keep theirs.
     */
    private fun setupHeader(header: ExpandableHeaderLayout, flags: Int, position: Int) {
        if (header.parent is DetailExpandableLayout) {
            (header.layoutParams as DetailExpandableLayout.LayoutParams).expandable = true
        }

        val startExpanded = ExpandUtils.isFlagSet(flags, position)
        header.setStateExpanded(startExpanded)
        // Child 0 is the header row, and it is the only area that toggles this header.
        val headerItem = header.getChildAt(0)
        val indicator = header.findViewById<ExpandIndicatorView>(R.id.floor_plan_indicator)

        indicator.setStateExpanded(startExpanded)
        indicator.visibility = View.VISIBLE

        // Tracking fires only when the header is about to open, not when it closes.
        headerItem.setOnClickListener {
            if (!header.isExpanded) {
                tracker.trackExpanded()
            }
            // The toggle needs the outer layout, so clicks do nothing once it is null.
            expandableLayout?.let {
                header.toggle(it, indicator)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        expandableLayout = inflater.inflate(R.layout.detail_module_floor_plans, container, false) as DetailExpandableLayout?
        titleView = expandableLayout?.findViewById(R.id.detail_module_title_floor_plans)
        return expandableLayout
    }

    /**
     * Writing to SharedPrefs keeps the expansion state after the saved Bundle is gone, and the
     * load methods read it ahead of the Bundle.
     */
    override fun onDestroy() {
        super.onDestroy()

        val (groupHeaderFlags, planFlags) = collectExpansionState()
        SharedPrefs.getInstance(context).run {
            putInt(extraSummary, groupHeaderFlags)
            putIntArray(extraPlan, planFlags)
        }
    }

    /**
     * The Bundle value, or 0 when there is none, is passed as the default to SharedPrefs.getInt,
     * so a stored preference takes precedence over it.
     */
    open fun loadSummaryState(moduleName: String, savedInstanceState: Bundle?): Int {
        val savedValue = savedInstanceState?.getInt(moduleName, 0) ?: 0
        return SharedPrefs.getInstance(context).getInt(moduleName, savedValue)
    }

    open fun loadPlanStates(moduleName: String, savedInstanceState: Bundle?): IntArray? {
        // Without a Bundle entry, the fallback is a zeroed array sized to the current number of
        // groups.
        val savedIntArray = savedInstanceState?.getIntArray(moduleName) ?: IntArray(summaryList.size)
        return SharedPrefs.getInstance(context).getIntArray(moduleName, savedIntArray)

    }

    /**
     * Binds the [ctaView] to [presenter]
     *
     * If [unitModel] is provided, the form submission will be associated with that particular unit
     */
    fun registerCtaView(ctaView: TextView, floorPlanModel: RentalFloorPlanPreviewPlan, unitModel: RentalFloorPlanPreviewUnit? = null) {
        val cta = CtaBinder(unitModel, floorPlanModel, ctaView)
        // A unit is bound with both its unit and plan models; without a unit, only the plan is
        // bound.
        when (unitModel) {
            null -> presenter.bindPlanCta(cta, floorPlanModel)
            else -> presenter.bindUnitCta(cta, unitModel, floorPlanModel)
        }
    }

    /**
     * Both branches load the full image url resized to the thumbnail dimension; thumbUrl only
     * decides which branch runs.
     */
    protected fun loadThumbnail(container: ViewGroup, thumbView: ImageView, galleryUiModel: GalleryUiModel, floorPlanModel: RentalFloorPlanPreviewPlan) {
        val imageUrl = floorPlanModel.getImage().url
        // A blank image url leaves the thumbnail unchanged and adds no click handler.
        if (imageUrl.isBlank()) {
            return
        }
        if (floorPlanModel.getImage().thumbUrl.isBlank()) {
            // With no thumbUrl, the image goes straight into the view, with no overlay and no tap
            // to open the gallery.
            Picasso.with(container.context)
                    .load(imageUrl)
                    .resizeDimen(R.dimen.detail_floor_plan_thumbnail_size, R.dimen.detail_floor_plan_thumbnail_size)
                    .into(thumbView)
        } else {
            Picasso.with(container.context).load(imageUrl)
                    .resizeDimen(R.dimen.detail_floor_plan_thumbnail_size, R.dimen.detail_floor_plan_thumbnail_size)
                    .into(FloorPlanThumbTarget(container.context, container.resources, thumbView))
            // Tapping opens the full-screen gallery for this plan.
            thumbView.setOnClickListener {
                val intent = FullScreenFloorplanGalleryActivity.createIntent(it.context, galleryUiModel, floorPlanModel)
                it.context.startActivity(intent)
            }
        }
    }

    /**
     * A null key is passed on as an empty string rather than as null.
     */
    override fun getValue(key: String?): Any? = SharedPrefsUtils.get(context, key ?: "")

    /**
     * A null key or a null value is dropped without storing anything.
     */
    override fun putValue(key: String?, value: Any?) {
        if (key != null && value != null) {
            SharedPrefsUtils.put(context, key, value)
        }
    }

    /**
     * Reports state as saved for every instance.
     */
    override fun isStateSaved() = true

    /**
     * Does nothing if called before onCreateView has found the title view.
     */
    override fun setTitle(title: String?) {
        titleView?.text = title
    }
}

package com.drarerio.android.module.facts

import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.module.gallery.GalleryUiModel
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewGroup

/**
 * What the floor plan modules of a rental show: its floor plans by bedrooms, the gallery that
 * a plan's picture opens, and the contact of the home (null when it lists none).
 */
class FactsModel(
    val floorPlans: List<RentalFloorPlanPreviewGroup>,
    val gallery: GalleryUiModel,
    val contactAgent: ContactAgentUiModel?
)

package com.drarerio.kotlincore.model

import com.drarerio.kotlincore.property.propertycard.HomeListingCard
import postlead.PostLeadResultModel
import postlead.PostLeadTypes

/** Homes recommended after a lead, under a title. */
class PostLeadRecommendedPropertiesModel(val title: String?, val properties: List<HomeListingCard>) :
    PostLeadResultModel(PostLeadTypes.RECOMMENDED_PROPERTIES)

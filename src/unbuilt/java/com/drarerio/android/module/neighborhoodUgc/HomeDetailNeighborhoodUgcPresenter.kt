/*
 * Drives the neighborhood reviews section on the property detail page through a
 * NeighborhoodUgcViewContract that it stores on attach. hasContent tells whether there is anything
 * to show, and bind pushes the header, map, review list and add-review button into the contract.
 * Every call goes through a safe call, so bind does nothing to the view while no contract is
 * attached.
 */
package com.drarerio.android.module.neighborhoodUgc

import com.google.android.gms.maps.model.LatLng
import com.drarerio.android.analytics.ReviewCategoryFormatter
import com.drarerio.android.network.api.models.NeighborhoodReviewDetailCategoryModel
import com.drarerio.kotlincore.utils.CollectionUtils

class HomeDetailNeighborhoodUgcPresenter : NeighborhoodUgcPresenter<NeighborhoodUgcUiModel>("pdp") {
    /**
     * True when the stats hold at least one attribute; otherwise true only when the review list is
     * neither null nor empty.
     */
    fun hasContent(uiModel: NeighborhoodUgcUiModel): Boolean {
        val attributes = uiModel.model.stats?.attributes

        if (attributes != null && attributes.size > 0) {
            return true
        } else {
            val reviews = uiModel.model.reviews

            return !reviews.isNullOrEmpty()
        }
    }

    override fun attach(viewContract: NeighborhoodUgcViewContract) {
        setViewContract(viewContract)
    }

    override fun bind(uiModel: NeighborhoodUgcUiModel, headerTitle: String, isUserLoggedIn: Boolean) {
        viewContract?.bindModel(uiModel.model)
        viewContract?.setHeaderTitle(headerTitle)
        viewContract?.bindHeader(uiModel.name, uiModel.imageUrl, uiModel.hasImage)
        // -1 is passed when stats or its minimum count is missing.
        viewContract?.setMinimumResponseCount(uiModel.model.stats?.minimumResponseCount ?: -1)

        val neighborhoodLatLng = LatLng(uiModel.latitude, uiModel.longitude)

        viewContract?.showMap(neighborhoodLatLng, uiModel.model.showQuestions)

        var reviewCategory: NeighborhoodReviewDetailCategoryModel? = null
        val reviews = uiModel.model.reviews

        // With null reviews neither the count nor the list is bound, and reviewCategory stays
        // null.
        if (reviews != null) {
            val reviewCategoryLabel = ReviewCategoryFormatter.format(uiModel.categoryFilter)

            viewContract?.showReviewCount(uiModel.reviewCount, reviewCategoryLabel!!)

            reviewCategory = viewContract?.bindReviews(uiModel.model.reviewCategories, uiModel.model.defaultCategoryId, reviews, uiModel.model.totalReviewCount ?: -1, neighborhoodLatLng)
        }

        if (CollectionUtils.hasItems(reviews)) {
            // A missing category gives empty strings for its name, id and call to action.
            viewContract?.showAddReview(neighborhoodLatLng, true, reviewCategory?.displayName ?: "", reviewCategory?.id ?: "", reviewCategory?.callToAction
                    ?: "")
        }
    }
}

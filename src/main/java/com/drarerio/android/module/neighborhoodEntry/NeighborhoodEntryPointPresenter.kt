/*
 * Pushes every field of the neighbourhood model into the view when attach is called, along with
 * the drawable ids of the count and price icons. It keeps no state but the model, so attaching a
 * new view makes the same calls again.
 */
package com.drarerio.android.module.neighborhoodEntry

import com.drarerio.android.R

/** Shows the neighbourhood's name, photo, homes and prices, and opens the neighbourhood on a tap. */
class NeighborhoodEntryPointPresenter(private val uiModel: NeighborhoodEntryPointUiModel) {

    fun attach(viewContract: NeighborhoodEntryPointViewContract) {
        viewContract.setTitle(uiModel.name)
        viewContract.setThumbnail(uiModel.thumbnailUrl)
        viewContract.setPropertyCount(R.drawable.ic_neighborhood_inventory, uiModel.indexType, uiModel.count)
        viewContract.setPriceRange(R.drawable.ic_neighborhood_price, uiModel.indexType, uiModel.priceMin, uiModel.priceMax, uiModel.count)
        viewContract.setAttribution(uiModel.attribution)
        viewContract.setClickAction(uiModel.ndpId)
    }
}

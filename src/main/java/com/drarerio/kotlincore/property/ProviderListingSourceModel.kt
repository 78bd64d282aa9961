/*
 * Wraps the attribution list; count is derived from it on each read.
 */
package com.drarerio.kotlincore.property

/**
 * The attributions of the providers whose listings a result shows.
 */
class ProviderListingSourceModel(val models: List<AttributionModel>) {
    val count: Int
        get() = models.size
}

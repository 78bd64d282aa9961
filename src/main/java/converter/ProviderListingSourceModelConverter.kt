/*
 * A null provider list gives an empty model. A provider with no disclaimer keeps a null
 * disclaimer. When there is one, a null text becomes empty, and links without a url are dropped
 * before becoming hyperlinks with color 0, underlined and not bold.
 */
package converter

import com.drarerio.android.network.fragment.SearchResultFragment
import com.drarerio.kotlincore.model.TextAttributeHyperlink
import com.drarerio.kotlincore.property.AttributionModel
import com.drarerio.kotlincore.property.DisclaimerModel
import com.drarerio.kotlincore.property.ProviderListingSourceModel

/**
 * Maps a result's listing providers into their attributions, disclaimer links becoming hyperlink
 * attributes.
 */
class ProviderListingSourceModelConverter {
    fun convert(providers: List<SearchResultFragment.Provider>?): ProviderListingSourceModel =
        ProviderListingSourceModel(providers.orEmpty().map { provider ->
            val disclaimer = provider.disclaimer?.let { disclaimer ->
                DisclaimerModel(disclaimer.text.orEmpty(), disclaimer.links.filter { it.url != null }
                    .map { TextAttributeHyperlink(it.start, it.end, it.url) })
            }
            // sources is copied with toList into a new list.
            AttributionModel(provider.name, provider.logoUrl, provider.sources.toList(), disclaimer)
        })
}

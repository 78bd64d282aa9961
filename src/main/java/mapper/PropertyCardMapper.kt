/*
 * Builds a Card from a listing's card data. The card holds a price text, a facts line of beds,
 * baths and square feet, the street address, a city, state and zip line, and the first photo.
 */
package mapper

import android.content.res.Resources
import com.drarerio.android.R
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.kotlincore.utils.StringUtils
import java.text.NumberFormat
import java.util.Locale

/**
 * Turns a home of a search result into what its property card shows.
 */
class PropertyCardMapper {

    /** The photo and texts of one card; empty texts are not shown. */
    class Card(
        val photoUrl: String?,
        val price: String,
        val facts: String,
        val address: String,
        val cityStateZip: String
    )

    fun map(resources: Resources, listing: SrpHomeListingModel): Card {
        val card = listing.getListingCard()
        /**
         * The server's price text wins when it is not blank; otherwise the numeric price is
         * formatted, or left empty when it is 0.
         */
        val price = card.price?.takeIf { it.isNotBlank() } ?: formatPrice(card.priceValue)
        /**
         * Zero counts are left out; with 0 bedrooms, the line holds only baths and square feet,
         * joined by a middle dot.
         */
        val facts = listOfNotNull(
            card.bedrooms.takeIf { it > 0 }?.let { resources.getQuantityString(R.plurals.property_card_beds, it, it) },
            card.bathrooms.takeIf { it > 0 }?.let { resources.getString(R.string.property_card_baths, formatBaths(it)) },
            card.floorSpace.takeIf { it > 0 }?.let { resources.getString(R.string.property_card_sqft, NUMBER.format(it.toLong())) }
        ).joinToString(SEPARATOR)
        val stateZip = listOfNotNull(card.state, card.zip).filter { it.isNotBlank() }.joinToString(" ")
        /**
         * City Austin, state TX and zip 78701 give "Austin, TX 78701"; with no city the result is
         * only "TX 78701", and blank parts never leave stray separators.
         */
        val cityStateZip = listOfNotNull(card.city, stateZip).filter { it.isNotBlank() }.joinToString(", ")
        /**
         * A listing with no photos gives a null photoUrl; a null address becomes an empty text.
         */
        return Card(card.photos.firstOrNull(), price, facts, card.address.orEmpty(), cityStateZip)
    }

    /** 480000 gives "$480,000"; an unknown price (0 or less) gives an empty text. */
    private fun formatPrice(price: Long): String = if (price > 0) StringUtils.dollars(price) else ""

    /** 2.0 gives "2", 1.5 gives "1.5". */
    private fun formatBaths(baths: Double): String =
        if (baths % 1.0 == 0.0) baths.toLong().toString() else baths.toString()

    private companion object {
        const val SEPARATOR = " \u00b7 "
        // Uses US grouping, so 1500 square feet reads as 1,500.
        val NUMBER: NumberFormat = NumberFormat.getIntegerInstance(Locale.US)
    }
}

/*
 * Holds everything the home detail screen needs, and answers identity, status and tracking
 * questions from the wrapped card, so the detail and its card always agree. Parcelling goes
 * through Java serialization. writeToParcel stores the whole object as one Serializable, and
 * CREATOR reads it back and casts it. So at parcel time every field must itself be serializable:
 * the nested classes, the card, and whatever object sits in the untyped agent fields.
 */
package com.drarerio.kotlincore.property

import android.os.Parcel
import android.os.Parcelable
import com.drarerio.kotlincore.analytic.HomeTrackingInput
import com.drarerio.kotlincore.property.propertycard.HomeListingCard
import java.io.Serializable

/**
 * A home's detail as the detail screen shows it: the home (its card), its facts and details,
 * price history, estimate and mortgage terms (none for a rental), open houses, the schools close
 * by and nearby homes. The gallery's media tabs (a floor plan page, a 3D tour) and the agent's
 * contact details (and a recommendation for a saved home) come with a home that has them; the
 * API replacement lists none.
 */
class HomeDetailModel @JvmOverloads constructor(
    val home: HomeListingCard,
    val facts: List<Fact>,
    val details: Details,
    val priceHistory: List<PriceEvent>,
    val estimate: Estimate?,
    val openHouses: List<OpenHouse>,
    val schools: List<School>,
    val nearbyHomes: List<HomeListingCard>,
    val mortgageTerms: MortgageTerms?,
    val floorplanModel: PdpMediaFloorplanModel? = null,
    val threeDTourModel: HomeDetail3DTourModel? = null,
    val contactAgentInfo: Any? = null,
    val contactAgentOptions: List<String> = emptyList(),
    val savedPropertyRecommendation: Any? = null
) : Parcelable, Serializable {
    /**
     * A title and value pair, both plain strings.
     */
    class Fact(val title: String, val value: String) : Serializable

    /** What is known of the home beyond its facts (null where unknown; a lot size of 0 for none), and whether it is hot. */
    class Details(
        val yearBuilt: String?,
        val lotSize: Int,
        val heating: String?,
        val cooling: String?,
        val parking: String?,
        val hoa: String?,
        val taxes: String?,
        val deposit: String?,
        val mlsId: String?,
        val isHot: Boolean
    ) : Serializable

    /**
     * Date and price are held as strings; nothing here parses them.
     */
    class PriceEvent(val date: String, val event: String, val formattedPrice: String) : Serializable

    /**
     * The estimate and its low and high bounds, all held as strings.
     */
    class Estimate(val value: String, val low: String, val high: String) : Serializable

    /** The terms a mortgage is offered on: the share paid down and the yearly rate (percent), the term in years. */
    class MortgageTerms(val downPaymentPercent: Double, val interestRate: Double, val termYears: Int) : Serializable

    class OpenHouse(val date: String, val time: String) : Serializable

    /**
     * rating is an Int, while distance is text.
     */
    class School(val name: String, val level: String, val grades: String, val rating: Int, val distance: String) : Serializable

    /**
     * Read from the card on every access, never stored here.
     */
    val typedHomeId: String
        get() = home.typedHomeId

    val urlPath: String?
        get() = home.url

    /**
     * Returns the plain homeId, not the typedHomeId above.
     */
    fun getPropertyId(): String = home.homeId

    fun getPropertyType(): String? = home.propertyType

    /**
     * Compares the card's status with the literal FOR_RENT, so a null status or any other value
     * counts as not a rental.
     */
    val isRental: Boolean
        get() = home.status == "FOR_RENT"

    /** FOR_SALE or FOR_RENT. */
    val homeStatus: String?
        get() = home.status

    /**
     * Built anew on each read from the card's id, typed id, status, type and numeric price.
     */
    val trackingInfo: HomeTrackingInput
        get() = HomeTrackingInput(home.homeId, home.typedHomeId, home.status, home.propertyType, home.priceValue)

    /** A home with a page can be shared and saved. */
    fun isShareable(): Boolean = home.url != null

    /**
     * Same test as isShareable: saving needs the home's page url.
     */
    fun isSaveable(): Boolean = home.url != null

    /**
     * No file descriptors are written, hence 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The flags are not used; the single serializable write below is the whole parcel content.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDetailModel> = object : Parcelable.Creator<HomeDetailModel> {
            // Must mirror writeToParcel: it reads one Serializable and casts it to this class.
            override fun createFromParcel(source: Parcel): HomeDetailModel = source.readSerializable() as HomeDetailModel

            override fun newArray(size: Int): Array<HomeDetailModel?> = arrayOfNulls(size)
        }
    }
}

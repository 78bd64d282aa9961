/*
 * Both map overloads build from the card, so a detail maps exactly as its card does. The address
 * joins only the non-null street, city and state with commas. A null status becomes empty, and the
 * first photo is used, if there is one.
 */
package contactagent

import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.property.HomeDetailModel
import com.drarerio.kotlincore.property.propertycard.HomeListingCard

/**
 * The home of a detail as the contact parts name it.
 */
class ContactAgentPropertyMapper {
    fun map(model: HomeDetailModel): ContactAgentPropertyInfoModel = map(model.home)

    /** The home of a card. */
    fun map(home: HomeListingCard): ContactAgentPropertyInfoModel =
        ContactAgentPropertyInfoModel(home.homeId, home.propertyType, home.status.orEmpty(),
            listOfNotNull(home.address, home.city, home.state).joinToString(", "), home.photos.firstOrNull())
}

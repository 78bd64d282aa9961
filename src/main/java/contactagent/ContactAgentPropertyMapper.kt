package contactagent

import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.property.HomeDetailModel

/**
 * The home of a detail as the contact parts name it.
 */
class ContactAgentPropertyMapper {
    fun map(model: HomeDetailModel): ContactAgentPropertyInfoModel =
        ContactAgentPropertyInfoModel(model.getPropertyId(), model.getPropertyType(), model.homeStatus.orEmpty(),
            listOfNotNull(model.home.address, model.home.city, model.home.state).joinToString(", "), model.home.photos.firstOrNull())
}

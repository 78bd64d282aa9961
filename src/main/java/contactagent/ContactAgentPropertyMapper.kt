package contactagent

import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.property.HomeDetailModel

/**
 * The home of a detail as the contact parts name it.
 */
class ContactAgentPropertyMapper {
    fun map(model: HomeDetailModel): ContactAgentUiModel.PropertyInfoModel =
        ContactAgentUiModel.PropertyInfoModel(model.getPropertyId(), model.getPropertyType())
}

package com.drarerio.android.srp.list.items

import com.drarerio.android.srp.data.SrpMoreHomesInfoModel
import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * The no-results item; its model, when there is one, offers the search of the other listing type.
 */
class AltSearchItem(val moreHomesModel: SrpMoreHomesInfoModel?) : PropertyCardItem

/*
 * Wraps an SrpMoreHomesInfoModel as a list row. MoreHomesInfoViewHolder reads its title, body and
 * ctaText.
 */
package com.drarerio.android.srp.list.items

import com.drarerio.android.srp.data.SrpMoreHomesInfoModel
import com.drarerio.android.srp.propertycard.PropertyCardItem

class MoreHomesInfoItem(val moreHomesModel: SrpMoreHomesInfoModel) : PropertyCardItem

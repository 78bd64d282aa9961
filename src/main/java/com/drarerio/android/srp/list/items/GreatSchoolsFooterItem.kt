package com.drarerio.android.srp.list.items

import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * Footer crediting GreatSchools for school ratings.
 */
class GreatSchoolsFooterItem : PropertyCardItem

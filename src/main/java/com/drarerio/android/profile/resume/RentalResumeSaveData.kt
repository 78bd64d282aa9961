package com.drarerio.android.profile.resume

import com.drarerio.android.network.api.models.RentalResumeDisplayFieldModel

/**
 * A field's new value on its way to the server: where the field is in the résumé's list, the
 * value and its display text.
 */
class RentalResumeSaveData(
    val category: Int,
    val subcategory: Int,
    val field: RentalResumeDisplayFieldModel,
    val value: String,
    val text: String,
    val animate: Boolean
)

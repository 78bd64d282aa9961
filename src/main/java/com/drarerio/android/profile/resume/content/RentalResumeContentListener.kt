/*
 * Callbacks from RentalResumeContentAdapter: onShareRentalResumeChanged when the switch changes,
 * and onFieldUpdated with the value to send and the formattedValue to show.
 */
package com.drarerio.android.profile.resume.content

import com.drarerio.android.network.api.models.RentalResumeDisplayFieldModel

/**
 * What the user does in the rental résumé's list.
 */
interface RentalResumeContentListener {

    fun onShareRentalResumeChanged(toShare: Boolean)

    fun onFieldUpdated(category: Int, subcategory: Int, field: RentalResumeDisplayFieldModel, value: String,
                       formattedValue: String, animate: Boolean)

    fun onRetryClicked()
}

/*
 * Gives analytics a shown home's typed id and the tracking input reported with it.
 */
package fe

import com.drarerio.kotlincore.analytic.HomeTrackingInput

/**
 * A home shown on screen that analytics can report on.
 */
interface ImpressionEligible {
    val typedHomeId: String

    val trackingInput: HomeTrackingInput
}

/*
 * One method: show the section's standalone view for the given lead position type.
 */
package yc

import com.drarerio.android.network.api.params.SubmitLeadPositionType

/** A contact section that can go on to its lead form (or send it) once a confirmation has run. */
interface ContactAgentContract {
    fun showStandaloneView(positionType: SubmitLeadPositionType)
}

/*
 * Carries out the confirmation screen's user actions against the host fragment: opening a map
 * location, inserting a calendar event and dismissing the fragment. The map and calendar actions
 * first check that the fragment is still attached, is not being removed and that its activity is
 * not finishing; otherwise they return without doing anything.
 */
package app.leadform

import app.util.DateFormatUtils
import com.drarerio.android.fragment.LeadRequestConfirmationFragment
import com.drarerio.android.utils.CalendarEvent
import com.drarerio.android.utils.CalendarUtils
import com.drarerio.android.utils.MapNavigationUtils
import com.drarerio.kotlincore.api.model.AddressModel
import com.drarerio.kotlincore.model.ConfirmationScreenModel

class ConfirmationFragmentActions(private var fragment: LeadRequestConfirmationFragment) : ConfirmationActions {

    override fun openMap(latitude: Double, longitude: Double) {
        // Checking activity for null first matters, because the || short-circuits before
        // requireActivity(), which throws when the fragment is detached.
        if (fragment.activity == null || fragment.isRemoving || fragment.requireActivity().isFinishing) {
            return
        }

        fragment.run {
            MapNavigationUtils.openLocation(requireActivity(), latitude, longitude)
        }
    }

    override fun addToCalendar(uiModel: ConfirmationScreenModel) {
        if (fragment.activity == null || fragment.isRemoving || fragment.requireActivity().isFinishing) {
            return
        }
        // When parse yields null, the let block is skipped and no calendar event is inserted.
        DateFormatUtils.parse(uiModel.dateTime)?.let { meetingDate ->
            fragment.run {
                val eventDate = meetingDate.time
                val addressModel = AddressModel(uiModel.address)
                // The parsed time in milliseconds is passed for both time arguments, and the model
                // id is passed along with the address.
                val calendarEvent = CalendarEvent("", addressModel, eventDate, eventDate, uiModel.id)
                CalendarUtils.insertEvent(requireActivity(), calendarEvent)
            }
        }
    }

    override fun close() {
        fragment.dismiss()
    }
}

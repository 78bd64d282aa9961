/*
 * Turns each tap into one call on the attached ConfirmationActions, passing it either the whole
 * model or the model's coordinates.
 */
package app.leadform

import com.drarerio.kotlincore.model.ConfirmationScreenModel

/**
 * The lead confirmation screen's taps: the address shows the home on a map (when the server gave
 * its place), the calendar button adds the tour, Done closes.
 */
class ConfirmationPresenter(private val model: ConfirmationScreenModel) {

    /**
     * Null until attach is called, so a tap before then does nothing.
     */
    private var actions: ConfirmationActions? = null

    fun attach(actions: ConfirmationActions) {
        this.actions = actions
    }

    fun onAddressClicked() {
        // Both coordinates must be present: if either is null, the tap opens no map.
        val latitude = model.latitude ?: return
        val longitude = model.longitude ?: return
        actions?.openMap(latitude, longitude)
    }

    fun onCalendarClicked() {
        actions?.addToCalendar(model)
    }

    fun onDoneClicked() {
        actions?.close()
    }
}

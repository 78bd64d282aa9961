/*
 * The confirmation screen implements this and hands it to ConfirmationPresenter.attach, which
 * calls it only in answer to a tap.
 */
package app.leadform

import com.drarerio.kotlincore.model.ConfirmationScreenModel

/**
 * What the lead confirmation screen does for its presenter: show the home on a map, put the
 * tour in the calendar, close.
 */
interface ConfirmationActions {

    fun openMap(latitude: Double, longitude: Double)

    fun addToCalendar(uiModel: ConfirmationScreenModel)

    fun close()
}

/*
 * Feeds a DateTimePicker from a schedule component. The base adapter offers the model's dates and
 * times, and the tour-type adapter replaces the dates with those of the chosen tour type.
 */
package z8

import com.drarerio.android.txl3.datetimepicker.DateTimePicker
import com.drarerio.kotlincore.contactAgent.LeadFormComponentOptionModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleSelectComponentModel

/** The days and times that a tour's schedule select offers. */
open class ScheduleSelectAdapter(protected val model: LeadFormScheduleSelectComponentModel) : DateTimePicker.Adapter() {
    override fun dates(): List<LeadFormComponentOptionModel> = model.dates

    override fun times(): List<LeadFormComponentOptionModel> = model.times
}

/** The days of the chosen kind of tour (in person, by video, …). */
class ScheduleSelectTourTypeAdapter(model: LeadFormScheduleSelectComponentModel) : ScheduleSelectAdapter(model) {
    private var tourType: LeadFormScheduleSelectComponentModel.TourType? = null

    /**
     * An id that matches no tour type, or a model with no tour types, sets null, so dates fall
     * back to the model's own. times never change with the tour type.
     */
    fun setTourType(id: String) {
        tourType = model.tourTypes()?.firstOrNull { it.id == id }
    }

    override fun dates(): List<LeadFormComponentOptionModel> = tourType?.dates ?: model.dates
}

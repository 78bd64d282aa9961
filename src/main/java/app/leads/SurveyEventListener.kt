package app.leads

import android.content.Context
import apptentive.com.android.feedback.model.EventNotification
import com.drarerio.android.DrarerioApplication

/**
 * Marks a survey as active or inactive from Apptentive survey events.
 *
 * The event "launch" marks the survey as active; "cancel", "submit" and "cancel_partial" mark it as inactive.
 */
class SurveyEventListener constructor(private val context: Context) : (EventNotification) -> Unit {

    private fun handleEvent(notification: EventNotification?) {
        val eventName = notification?.name
        val eventIntaraction = notification?.interaction

        // Only "Survey" interactions change the flag; other interactions, unlisted event names and
        // a null notification are ignored.
        if (eventIntaraction == "Survey") {
            when (eventName) {
                "launch" -> DrarerioApplication.setSurveyActive(context, true)
                "cancel" -> DrarerioApplication.setSurveyActive(context, false)
                "submit" -> DrarerioApplication.setSurveyActive(context, false)
                "cancel_partial" -> DrarerioApplication.setSurveyActive(context, false)
            }
        }
    }

    /**
     * Implementing the function type lets this object be passed wherever an (EventNotification) ->
     * Unit is expected.
     */
    override fun invoke(notification: EventNotification) {
        handleEvent(notification)
    }
}

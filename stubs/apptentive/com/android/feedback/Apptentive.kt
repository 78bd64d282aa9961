// Stand-in for the Apptentive SDK's apptentive.com.android.feedback.Apptentive (in-app surveys;
// not served by the reachable registries): only the event notification observable that the app
// observes. No survey ever runs here, so no event is ever sent.
package apptentive.com.android.feedback

import apptentive.com.android.feedback.model.EventNotification

/** The Apptentive entry point. */
object Apptentive {
    @JvmStatic
    val eventNotificationObservable: EventNotificationObservable = EventNotificationObservable()
}

/** Holds the observers of the SDK's event notifications. */
class EventNotificationObservable {
    private val observers = mutableListOf<(EventNotification) -> Unit>()

    fun observe(observer: (EventNotification) -> Unit) {
        observers.add(observer)
    }

    fun removeObserver(observer: (EventNotification) -> Unit) {
        observers.remove(observer)
    }
}

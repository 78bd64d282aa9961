// Stand-in for the Apptentive SDK's apptentive.com.android.feedback.model.EventNotification
// (not served by the reachable registries).
package apptentive.com.android.feedback.model

/** An event of an Apptentive interaction (e.g. the "launch" of a "Survey"). */
data class EventNotification(
    val name: String,
    val vendor: String,
    val interaction: String,
    val interactionId: String?
)

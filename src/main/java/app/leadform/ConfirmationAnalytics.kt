/*
 * Sends analytics for the lead-request confirmation screen: a page-view event and three
 * button-click actions, all tagged with one state name built from the confirmation fragment class.
 */
package app.leadform

import com.drarerio.android.fragment.LeadRequestConfirmationFragment
import com.drarerio.core.analytics.AnalyticPageName
import com.drarerio.core.analytics.Analytics as TrackingManager
import com.drarerio.kotlincore.model.ConfirmationScreenModel

class ConfirmationAnalytics {

    /**
     * Set on the first trackPageView call and then kept, so later page views reuse the first
     * model's id even when a different model is passed.
     */
    private var pageName: AnalyticPageName? = null
    /**
     * Computed once when the instance is created and shared by every event this instance sends.
     */
    private val stateName = TrackingManager.createStateName(
        LeadRequestConfirmationFragment::class.java,
        "trackState"
    )

    fun trackCalendarClick() {
        TrackingManager.actionTracker()
            .state(stateName)
            .action("confirmation screen: open calendar button")
            .track()
    }

    fun trackMapClick() {
        TrackingManager.actionTracker()
            .state(stateName)
            .action("confirmation screen: open map button")
            .track()
    }

    fun trackPageView(data: ConfirmationScreenModel) {
        if (pageName == null) {
            pageName = AnalyticPageName("leadForm", stateName, data.id)
        }

        TrackingManager.pageTracker()
            .pageName(pageName!!)
            .state(stateName)
            .extraData(null)
            .track()
    }

    fun trackConfirmClick() {
        TrackingManager.actionTracker()
            .state(stateName)
            .action("confirmation screen: confirm button")
            .track()
    }
}

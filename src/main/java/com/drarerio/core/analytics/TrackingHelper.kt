/*
 * Wraps the builder from Analytics.trackState in StateEvent, whose setters pass page, state and
 * activity to that builder at once and return the event for chaining. Tracking data is held aside
 * until send, which passes the map's toString text to elementDetails and then tracks. An unset map
 * is sent as an empty one.
 */
package com.drarerio.core.analytics

/** A screen's state events: newStateEvent().setPageInfo(…).setState(…).send(). */
object TrackingHelper {
    @JvmStatic
    fun createStateName(owner: Class<*>, method: String): String = Analytics.getTrackingName(owner, method)

    @JvmStatic
    fun newStateEvent() = StateEvent()

    class StateEvent internal constructor() {
        private val builder = Analytics.trackState()
        private var trackingData: Map<String, String> = emptyMap()

        // The id goes to the builder's last page argument, after siteSection and page.
        fun setPageInfo(id: String, siteSection: String, page: String) = apply { builder.page(siteSection, page, id) }

        fun setState(state: String) = apply { builder.withState(state) }

        fun setActivityClass(activity: Class<*>) = apply { builder.setActivity(activity) }

        fun setTrackingData(data: Map<String, String>) = apply { trackingData = data }

        fun send() = builder.elementDetails(trackingData.toString()).track()
    }
}

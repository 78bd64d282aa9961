/*
 * Declares the one step a finished analytics event must offer: sending itself.
 */
package com.drarerio.core.analytics

/** An analytics event that is complete and can be sent. */
interface AnalyticsEvent {
    fun send()
}

/*
 * Has one constant, so any non-null value is DIRECT_CONNECT_TOUR.
 */
package com.drarerio.android.network.api.params

/** Why the server holds a lead back for a step of its own (a tour booked directly with the agent). */
enum class DelayReasonType {
    DIRECT_CONNECT_TOUR
}

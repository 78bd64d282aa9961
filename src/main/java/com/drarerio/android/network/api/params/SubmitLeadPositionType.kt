/*
 * Three constants, with no fields or behaviour beyond them.
 */
package com.drarerio.android.network.api.params

/** Which button of a home's screen sent a lead. */
enum class SubmitLeadPositionType {
    PDP_BOTTOM, PDP_OVERLAY, PDP_LAUNCHER
}

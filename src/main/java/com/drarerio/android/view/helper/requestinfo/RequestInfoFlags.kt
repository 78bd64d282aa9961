/*
 * Maps a contact request's state to whether its button is enabled and to a flags int; every helper
 * comes down to the single test state == STATE_REQUEST_INFO.
 */
package com.drarerio.android.view.helper.requestinfo

/**
 * The states of a home's contact request: it can be sent, or it has been sent.
 */
object RequestInfoFlags {
    const val STATE_REQUEST_INFO = 1
    const val STATE_REQUEST_SENT = 2

    @JvmStatic
    fun isRequestInfoEnabled(state: Int): Boolean = state == STATE_REQUEST_INFO

    /** The flags of a button in a state: FLAG_ENABLED while a request can be sent. */
    const val FLAG_ENABLED = 1

    @JvmStatic
    fun fromState(state: Int): Int = if (isRequestInfoEnabled(state)) FLAG_ENABLED else 0

    @JvmStatic
    fun isEnabled(state: Int): Boolean = isRequestInfoEnabled(state)

    @JvmStatic
    fun isButtonEnabled(state: Int): Boolean = isRequestInfoEnabled(state)
}

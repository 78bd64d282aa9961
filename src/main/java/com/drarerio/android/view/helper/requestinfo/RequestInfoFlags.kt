package com.drarerio.android.view.helper.requestinfo

/**
 * The states of a home's contact request: it can be sent, or it has been sent.
 */
object RequestInfoFlags {
    const val STATE_REQUEST_INFO = 1
    const val STATE_REQUEST_SENT = 2

    @JvmStatic
    fun isRequestInfoEnabled(state: Int): Boolean = state == STATE_REQUEST_INFO
}

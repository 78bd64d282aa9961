package com.drarerio.android.srp.repo

/**
 * A [SearchReason] that carries the [requestState] to search with.
 */
class RequestStateReason(val requestState: ResultScrollProperties = FormCheckBoxWrapper) : SearchReason()

/*
 * Pairs a send phase with an optional payload. Because State is a data class, two states with the
 * same status and an equal payload are equal, and StateFlow drops the second as no change.
 */
package com.drarerio.android.contactagent.interactor

/** Where the sending of a lead stands; a state carries the server's answer as its payload. */
enum class LeadSendStatus {
    IDLE, LOADING, SUCCESS, ERROR;

    data class State(val status: LeadSendStatus, val payload: Any? = null)
}

package com.drarerio.core.analytics.uep.api

/**
 * One attribution touch: the campaign and source that brought the user in (when known) and the
 * way they came in.
 */
public data class DrarerioAttributionTouch(
    val campaign: String?,
    val source: String?,
    val entryMechanism: DrarerioEntryMechanism
)

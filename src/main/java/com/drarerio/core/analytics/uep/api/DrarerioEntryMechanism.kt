/*
 * Has a single value, PUSH_OPEN, so every attribution touch carries it.
 */
package com.drarerio.core.analytics.uep.api

/**
 * How the user came into the app for an attribution touch.
 */
public enum class DrarerioEntryMechanism {
    PUSH_OPEN
}

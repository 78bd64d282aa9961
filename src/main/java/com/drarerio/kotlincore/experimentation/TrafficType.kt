/*
 * Names the identity that an experiment assignment is keyed on.
 */
package com.drarerio.kotlincore.experimentation

/**
 * Whom an experiment is decided for: the user (TUID) or the device (FIXED_ID).
 */
enum class TrafficType {
    TUID,
    FIXED_ID
}

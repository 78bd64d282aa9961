/*
 * Each constant carries the string resource to show, or null when it needs none; showError in
 * HideHomeErrorViewModel falls back to UNKNOWN, which has a generic message.
 */
package com.drarerio.android.hidehomes

import com.drarerio.android.R

/**
 * Why hiding or showing again a home failed; [messageResId] is what the user is told (null: nothing).
 */
enum class HideHomesErrorCode(val messageResId: Int?) {
    /** The home is hidden already: the wanted state holds, nothing to tell. */
    HOME_ALREADY_HIDDEN(null),
    /** The home to show again was not hidden. */
    HOME_NOT_HIDDEN(null),
    /** The device is offline. */
    NO_CONNECTION(R.string.hide_homes_error_no_connection),
    UNKNOWN(R.string.hide_homes_error)
}

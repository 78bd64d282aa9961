/*
 * Lets a caller stop a camera animation before it finishes, through a single cancel call.
 */
package com.drarerio.android.srp.map

/**
 * A running camera animation whose finish can be cancelled.
 */
interface AnimationCancellable {
    fun cancel()
}

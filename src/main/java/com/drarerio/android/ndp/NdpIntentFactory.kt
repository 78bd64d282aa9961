/*
 * Hands straight to createNeighborhoodSearchIntent, and @JvmStatic lets Java call create as a
 * plain static method.
 */
package com.drarerio.android.ndp

import android.content.Context
import android.content.Intent
import com.drarerio.android.srp.createNeighborhoodSearchIntent

/**
 * Opens a neighborhood by its location id: the main screen searches it.
 */
object NdpIntentFactory {
    @JvmStatic
    fun create(context: Context, locationId: Int): Intent = createNeighborhoodSearchIntent(context, locationId)
}

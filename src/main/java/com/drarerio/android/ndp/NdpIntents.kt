/*
 * Makes the same call as NdpIntentFactory: create passes the id unchanged to
 * createNeighborhoodSearchIntent, and @JvmStatic exposes it to Java as a static method.
 */
package com.drarerio.android.ndp

import android.content.Context
import android.content.Intent
import com.drarerio.android.srp.createNeighborhoodSearchIntent

/**
 * Intents that open a neighbourhood. The neighbourhood page is not in this app, so a neighbourhood
 * opens as the search of its homes on the main screen.
 */
object NdpIntents {
    @JvmStatic
    fun create(context: Context, ndpId: Int): Intent = createNeighborhoodSearchIntent(context, ndpId)
}

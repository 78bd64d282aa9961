/*
 * recordAttribution writes a touch's entry mechanism, campaign and source as one debug line under
 * the Uep tag. A null campaign or source prints as null.
 */
package com.drarerio.core.analytics.uep.api

import android.app.Application
import android.util.Log

/**
 * Entry point of the user-engagement (UEP) events. No UEP pipeline is wired into this build: an
 * attribution is written to the log.
 */
public object UepInitializer {
    private const val TAG = "Uep"

    @JvmStatic
    public fun recordAttribution(application: Application, touch: DrarerioAttributionTouch) {
        Log.d(TAG, "attribution ${touch.entryMechanism} campaign=${touch.campaign} source=${touch.source}")
    }
}

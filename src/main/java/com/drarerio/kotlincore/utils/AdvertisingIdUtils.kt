/*
 * Always returns null whatever the context, so callers must handle an absent advertising id.
 */
package com.drarerio.kotlincore.utils

import android.content.Context

/**
 * The advertising id. Ad services are not part of this build, so there is none, as on a device
 * that limits ad tracking.
 */
object AdvertisingIdUtils {
    @JvmStatic
    fun getAdvertisingId(context: Context): String? = null
}

/*
 * Gives detail modules default lifecycle behavior: always active, with empty resume and pause,
 * leaving availability, tracking name and card creation to subclasses.
 */
package com.drarerio.android.module

import android.os.Bundle
import android.view.View

/**
 * A detail module bound to the data of its screen: the host adds it when [isAvailable] for that
 * data, creates its card through [createView] and binds the data to it with [onViewBound].
 */
abstract class BaseDetailModule : ModuleCardView {
    abstract fun isAvailable(data: Any): Boolean

    abstract fun trackingName(): String

    open fun onViewBound(view: View, data: Any, bundle: Bundle?) {}

    override fun isActive(): Boolean = true

    override fun onResume() {}

    override fun onPause() {}
}

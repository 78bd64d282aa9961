/*
 * Adds a module host to NewBaseModule. ModuleManager sets the host before onCreate, so onCreate,
 * onStart and onStop may use the activity, fragment manager and lifecycle, which are read from the
 * host at each access.
 */
package com.drarerio.android.module

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * A module with a host ([ModuleHost]): the host's activity, fragment manager and lifecycle, and
 * the start and stop of the host (through [ModuleManager]) besides the detail module's calls.
 */
abstract class BaseModule : NewBaseModule() {

    private var host: ModuleHost? = null

    fun setModuleHost(host: ModuleHost) {
        this.host = host
    }

    /**
     * Throws IllegalStateException naming the class when called before setModuleHost.
     */
    fun moduleHost(): ModuleHost = checkNotNull(host) { "${javaClass.name} has no module host" }

    fun requireActivity(): FragmentActivity = moduleHost().activity

    val fragmentManager: FragmentManager
        get() = moduleHost().fragmentManager

    val lifecycle: Lifecycle
        get() = moduleHost().lifecycle

    open fun onCreate() {
    }

    open fun onStart() {
    }

    open fun onStop() {
    }
}

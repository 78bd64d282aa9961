/*
 * Adapts a Fragment to ModuleHost; each property reads the fragment at the moment it is accessed.
 */
package com.drarerio.android.module

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/** A fragment as the host of modules: they follow its view's lifecycle. */
class ModuleContext private constructor(private val fragment: Fragment) : ModuleHost {

    /**
     * requireActivity throws while the fragment is detached.
     */
    override val activity: FragmentActivity
        get() = fragment.requireActivity()

    override val fragmentManager: FragmentManager
        get() = fragment.parentFragmentManager

    /**
     * The view lifecycle throws when the fragment has no view, so a ModuleManager on this host
     * must be built between onCreateView and onDestroyView.
     */
    override val lifecycle: Lifecycle
        get() = fragment.viewLifecycleOwner.lifecycle

    companion object {
        @JvmStatic
        fun from(fragment: Fragment): ModuleHost = ModuleContext(fragment)
    }
}

/*
 * Gives modules the activity, fragment manager and lifecycle of whatever hosts them, without tying
 * them to a fragment or an activity.
 */
package com.drarerio.android.module

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * What hosts a screen's modules: its activity, the fragment manager its dialogs go to and the
 * lifecycle that its modules follow (started, resumed, stopped).
 */
interface ModuleHost {
    val activity: FragmentActivity

    val fragmentManager: FragmentManager

    val lifecycle: Lifecycle
}

/*
 * The base of profile sections. getProfileHost casts the attached activity, so the activity must
 * implement ProfileHost and the fragment must be attached; otherwise requireActivity or the cast
 * throws.
 */
package com.drarerio.android.profile

import androidx.fragment.app.Fragment

/**
 * A section of the user's profile, shown by a [ProfileHost] activity.
 */
open class BaseProfileFragment : Fragment() {

    /** The activity that shows the profile sections. */
    interface ProfileHost {
        /** Loads the profile again, e.g. after an error. */
        fun reload()
    }

    protected fun getProfileHost(): ProfileHost = requireActivity() as ProfileHost
}

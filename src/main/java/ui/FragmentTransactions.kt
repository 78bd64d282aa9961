/*
 * Commits allowing state loss, so adding after state is saved does not throw, but that add may be
 * lost on restore.
 */
package ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Adds the fragment (a dialog shows itself) under the tag. */
fun addFragment(fm: FragmentManager, fragment: Fragment, tag: String) {
    fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
}

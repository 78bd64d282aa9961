/*
 * Looks up a fragment by tag in the given FragmentManager and, when that fragment is an
 * AsyncHandlerFragment, hands it a message code with a Bundle; a caller needs only the manager and
 * the tag.
 */
package com.drarerio.android.fragment.asynchandler;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment that messages reach by its tag (AsyncHandlerFragment), so that a request's callback
 * can ask for a screen change without holding the activity.
 */
public class AsyncFragmentSupport extends Fragment {

    public static Fragment findFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /** Sends the message to the handler fragment under the tag; without one it is dropped. */
    public static void sendMessage(FragmentManager fragmentManager, String tag, int what, Bundle data) {
        Fragment fragment = findFragment(fragmentManager, tag);
        // instanceof is also false for null, so a missing fragment and a fragment of another class
        // are both ignored.
        if (fragment instanceof AsyncHandlerFragment) {
            ((AsyncHandlerFragment) fragment).send(what, data);
        }
    }
}

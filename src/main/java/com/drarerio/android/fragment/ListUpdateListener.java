/*
 * Declares one callback that takes an int and a raw List.
 */
package com.drarerio.android.fragment;

import java.util.List;

public interface ListUpdateListener {
    void onListUpdated(int i, List list);
}

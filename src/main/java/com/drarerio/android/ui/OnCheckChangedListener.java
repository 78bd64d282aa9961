package com.drarerio.android.ui;

/**
 * The listener that a CheckableListItem tells of each change of its checked state.
 */
public interface OnCheckChangedListener {
    void onCheckChanged(CheckableListItem item, boolean checked);
}

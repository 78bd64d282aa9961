package com.drarerio.android.ui;

/**
 * The listener that a CheckableListItem keeps for changes of its checked state (no code of the
 * tree calls it yet).
 */
public interface OnCheckChangedListener {
}

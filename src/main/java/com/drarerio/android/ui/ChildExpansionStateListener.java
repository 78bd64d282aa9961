/*
 * DragCallback calls it only when a drag settles and the state actually flips.
 */
package com.drarerio.android.ui;

/**
 * Told when the draggable first child of a {@link DraggableSnapPositionLayout} opens or closes.
 */
public interface ChildExpansionStateListener {

    void onChildExpansionStateChanged(boolean expanded);
}

/*
 * A single-method callback that receives the new top as an int.
 */
package com.drarerio.android.ui;

/**
 * Told of each new top of the draggable first child of a {@link DraggableSnapPositionLayout}.
 */
public interface ViewPositionChangedListener {

    void onViewPositionChanged(int top);
}

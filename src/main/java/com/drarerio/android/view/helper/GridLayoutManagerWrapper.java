/*
 * A GridLayoutManager subclass whose constructor passes span count, orientation and reverse layout
 * straight to its parent; it adds no behaviour of its own.
 */
package com.drarerio.android.view.helper;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid layout of the discover results, as LinearLayoutManagerWrapper is the lists'.
 */
public class GridLayoutManagerWrapper extends GridLayoutManager
{
    public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout)
    {
        super(context, spanCount, orientation, reverseLayout);
    }
}

/*
 * Insets every item equally on all sides, so the halves of two neighbours add up to a full gutter
 * and items at the edge keep a half gutter.
 */
package com.drarerio.android.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gutter of the given width between the items of a grid: half of it on each side of an item.
 */
public class GridGutterDecoration extends RecyclerView.ItemDecoration {

    private final int halfGutter;

    public GridGutterDecoration(int gutter) {
        // Integer division drops an odd pixel: a gutter of 9 gives 4 per side and 8 between items.
        halfGutter = gutter / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGutter, halfGutter, halfGutter, halfGutter);
    }
}

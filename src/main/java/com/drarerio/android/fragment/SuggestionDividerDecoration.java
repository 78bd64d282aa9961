/*
 * Reserves width pixels under every row of the RecyclerView and paints a rectangle in that space,
 * inset on each side by the parent's padding plus the margin. The colour and both sizes are read
 * once from resources, in the constructor.
 */
package com.drarerio.android.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and width under each row, inset by the margin on both sides.
 */
class SuggestionDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int width;
    private final int margin;

    SuggestionDividerDecoration(Context context, int colorRes, int widthRes, int marginRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        width = context.getResources().getDimensionPixelSize(widthRes);
        margin = context.getResources().getDimensionPixelSize(marginRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Only the bottom offset grows, so each row is followed by a gap that the line fills.
        outRect.set(0, 0, 0, width);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the rows attached now are drawn. With no padding, a margin of 16 and a 360-pixel
        // parent, the line runs from 16 to 344.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft() + margin, row.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - margin, row.getBottom() + width, paint);
        }
    }
}

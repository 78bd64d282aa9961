/*
 * A CardView that ignores the sizes its parent offers and measures itself to an exact size derived
 * from the available width. Widths below the threshold get fixed dimension resources. Wider ones
 * fit five cards across with four paddings between them.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.content.res.Resources;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.drarerio.android.R;

public class LILEntryPointCardView extends CardView {

    private int mCardPadding;

    private int mFixedCardHeight;

    private int mFixedCardWidth;

    private float mMinWidth;

    public LILEntryPointCardView(Context context) {
        super(context);

        initDimensions();
    }

    public LILEntryPointCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDimensions();
    }

    public LILEntryPointCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDimensions();
    }

    private void initDimensions() {
        // Converting 690dp to pixels
        final Resources resources = getResources();
        // The threshold that onMeasure compares against the width spec to choose between fixed and
        // proportional sizing.
        mMinWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 690.0F, resources.getDisplayMetrics());

        mFixedCardWidth = resources.getDimensionPixelOffset(R.dimen.pdp_entrypoint_card_width);
        mFixedCardHeight = resources.getDimensionPixelOffset(R.dimen.pdp_entrypoint_card_height);
        mCardPadding = resources.getDimensionPixelOffset(R.dimen.material_baseline_grid_plus_half);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int newWidth = 0;
        int newHeight = 0;
        if (screenWidth < mMinWidth) {
            newWidth = mFixedCardWidth;
            newHeight = mFixedCardHeight;
        } else {
            // With 1600 px available and 20 px padding: (1600 - 80) / 5 = 304 wide, and 304 / 1.3
            // = 233.8, truncated to 233 high.
            newWidth = (screenWidth - (4 * mCardPadding)) / 5;
            newHeight = (int) (newWidth / 1.3);
        }

        // EXACTLY specs make super use these sizes whatever mode the parent asked for.
        final int newWidthSpec = View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.EXACTLY);
        final int newHeightSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);

        super.onMeasure(newWidthSpec, newHeightSpec);
    }

}

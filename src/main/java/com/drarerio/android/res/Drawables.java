/*
 * Re-exports two drawable ids from R under this package. Each field holds the same int as its R
 * counterpart.
 */
package com.drarerio.android.res;

import com.drarerio.android.R;

/**
 * Drawable ids, as aapt generates them into R.
 */
public final class Drawables {
    public static final int bottom_shadow = R.drawable.bottom_shadow;
    public static final int top_shadow = R.drawable.top_shadow;

    private Drawables() {
    }
}

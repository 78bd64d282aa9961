/*
 * Re-exports one dimension id from R; the field is read from R when the class is initialized.
 */
package com.drarerio.android.res;

import com.drarerio.android.R;

/**
 * Dimension ids, as aapt generates them into R.
 */
public final class Dimens {
    public static final int default_actionbar_elevation = R.dimen.default_actionbar_elevation;

    private Dimens() {
    }
}

package com.drarerio.android.propertycard;

import ug.b_2;

/**
 * Constants follow declaration order, so ordinal() depends on that order.
 */
public enum CardLayout {
    FULL,
    FULL_WITH_NO_PADDING,
    CAROUSEL;

    private static final ug.a_2 entries = b_2.a(values());
}

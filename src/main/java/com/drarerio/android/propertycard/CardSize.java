/*
 * Package-private enum of four card sizes, INVISIBLE included, also held as a Kotlin EnumEntries
 * list.
 */
package com.drarerio.android.propertycard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum CardSize {
    LARGE,
    MEDIUM,
    SMALL,
    INVISIBLE;

    private static final EnumEntries<CardSize> entries = EnumEntriesKt.enumEntries(values());
}

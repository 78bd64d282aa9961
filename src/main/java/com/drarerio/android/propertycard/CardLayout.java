/*
 * Three property card layouts, with the constants also kept as a Kotlin EnumEntries list.
 */
package com.drarerio.android.propertycard;

public enum CardLayout {
    FULL,
    FULL_WITH_NO_PADDING,
    CAROUSEL;

    private static final kotlin.enums.EnumEntries<CardLayout> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

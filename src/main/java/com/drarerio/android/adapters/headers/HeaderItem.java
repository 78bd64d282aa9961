/*
 * Base for header rows; each subclass passes an id to the protected constructor, which keeps it.
 */
package com.drarerio.android.adapters.headers;

/**
 * A header row among a list's items, numbered in order of appearance.
 */
public abstract class HeaderItem {

    private final int id;

    protected HeaderItem(int id) {
        this.id = id;
    }
}

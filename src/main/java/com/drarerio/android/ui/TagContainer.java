/*
 * A contract for adding a tag with its colour, counting the tags and removing them all.
 */
package com.drarerio.android.ui;

/**
 * A view that shows tags, each with its colour: TextTagView lists them as text.
 */
public interface TagContainer {

    void addTag(String tag, int tagColor);

    int getTagCount();

    void clear();
}

/*
 * Shows a set of unique tags as one text, appending each new tag's rendered HTML to the text
 * already shown rather than rebuilding it. The set only tracks which tag strings were added.
 * Clearing and every constructor empty both the set and the shown text, so the tag count matches
 * what is on screen.
 */
package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashSet;

public class TextTagView extends TextView implements TagContainer {

    /**
     * Holds the raw tag strings, not the rendered ones; a string already present is skipped in
     * addTag.
     */
    private HashSet<String> mTags = new HashSet<>();

    public TextTagView(Context context) {
        super(context);
        resetTags();
    }

    public TextTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetTags();
    }

    public TextTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetTags();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        resetTags();
    }

    @Override
    public final void addTag(String tag, int pTagColor) {
        if (!mTags.contains(tag)) {
            CharSequence text = getText();
            SpannableStringBuilder sb = new SpannableStringBuilder(text);

            if (getTagCount() > 0) {
                // Tags are laid out two per line, separated by a bullet
                boolean newLine = (getTagCount() % 2 == 0);
                // Example: with a count of 1 (odd) the second tag follows a bullet; with a count
                // of 2 (even) the third starts a new line.
                if (newLine) {
                    sb.append("\n");
                } else {
                    sb.append(" \u2022 ");
                }
            }

            sb.append(Html.fromHtml(tag));
            mTags.add(tag);

            // Each tag is run through Html.fromHtml, so markup inside a tag is
            // interpreted, not shown literally.
            text = sb;
            setText(text);
        }
    }

    @Override
    public int getTagCount() {
        return mTags.size();
    }

    @Override
    public final void clear() {
        resetTags();
    }

    private void resetTags() {
        mTags.clear();
        // Setting null text leaves the view empty, so the next addTag starts from an empty builder
        // with no separator.
        setText(null);
    }
}

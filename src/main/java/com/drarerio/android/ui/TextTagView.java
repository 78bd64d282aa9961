package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashSet;

public class TextTagView extends TextView implements TagContainer {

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
        // Duplicate tags are ignored, so adding the same tag twice changes neither the text nor
        // the count.
        if (!mTags.contains(tag)) {
            CharSequence text = getText();
            StringBuilder sb = new StringBuilder(text);

            if (getTagCount() > 0) {
                // Tags are laid out two per line, separated by a bullet
                boolean newLine = (getTagCount() % 2 == 0);
                if (newLine) {
                    sb.append("<br />");
                } else {
                    sb.append(" &#8226; ");
                }
            }

            sb.append(tag);
            mTags.add(tag);

            // The whole string is run through Html.fromHtml, so markup inside a tag is
            // interpreted, not shown literally.
            text = Html.fromHtml(sb.toString());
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

    /**
     * The constructors call this too, so any text set from XML attributes is discarded.
     */
    private void resetTags() {
        mTags.clear();
        setText(null);
    }
}

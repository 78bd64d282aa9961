/*
 * Lets a list treat the whole row as Checkable while the visible check state lives in another
 * view. setChecked, isChecked and toggle each read the tag as a ListItemRow.ViewHolder and forward
 * to its checkable.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.drarerio.android.ui.listing.ListItemRow;

/**
 * Delegates the checked state to the checkable view of the row's view holder
 * stored in the tag.
 */
public class CheckableListItemDelegate extends FrameLayout implements Checkable {

    public CheckableListItemDelegate(final Context context) {
        super(context);
    }

    public CheckableListItemDelegate(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableListItemDelegate(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChecked(boolean checked) {
        // With no tag set, setChecked and toggle do nothing and isChecked returns false; a tag of
        // another type fails the cast with ClassCastException.
        final ListItemRow.ViewHolder holder = (ListItemRow.ViewHolder) getTag();
        if (holder != null) {
            holder.checkable.setChecked(checked);
        }
    }

    public boolean isChecked() {
        final ListItemRow.ViewHolder holder = (ListItemRow.ViewHolder) getTag();
        if (holder != null) {
            return holder.checkable.isChecked();
        } else {
            return false;
        }
    }

    public void toggle() {
        final ListItemRow.ViewHolder holder = (ListItemRow.ViewHolder) getTag();
        if (holder != null) {
            holder.checkable.toggle();
        }
    }
}

/*
 * Builds its content once, in the constructor, as a vertical list with one TextView per model, so
 * models added later don't show in a popup that is already built. It wraps its content in both
 * directions and can be touched outside.
 */
package com.drarerio.android.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the recipients collapsed into the "+N" chip, a name and email a line.
 */
class CollapsePopupWindow extends PopupWindow {

    CollapsePopupWindow(RecipientEditText editText, List<RecipientEditText.RecipientModel> models) {
        super(editText.getContext());
        final LinearLayout list = new LinearLayout(editText.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (RecipientEditText.RecipientModel model : models) {
            final TextView line = new TextView(editText.getContext());
            // Each line gives the display name, then the email in angle brackets.
            line.setText(model.mDisplayName + " <" + model.mEmail + ">");
            list.addView(line);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Focusable, so while it is showing it takes key input away from the edit text.
        setFocusable(true);
    }
}

/*
 * Adds nothing to the platform PopupWindow beyond passing the context to its constructor.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popup of suggested recipients under a RecipientEditText.
 */
class SuggestionPopupWindow extends PopupWindow {

    SuggestionPopupWindow(Context context) {
        super(context);
    }
}

/*
 * Builds a new popup on every tap from the edit text's collapsed models, keeps it in
 * mCollapseViewPopupWindow and shows it below the edit text.
 */
package com.drarerio.android.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tap on the "+N" chip lists the collapsed recipients in a popup.
 */
class CollapseClickableSpan extends ClickableSpan {

    private final RecipientEditText editText;

    CollapseClickableSpan(RecipientEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // With no collapsed recipients, a tap does nothing.
        if (editText.mCollapseModels != null && !editText.mCollapseModels.isEmpty()) {
            editText.mCollapseViewPopupWindow = new CollapsePopupWindow(editText, editText.mCollapseModels);
            editText.mCollapseViewPopupWindow.showAsDropDown(editText);
        }
    }
}

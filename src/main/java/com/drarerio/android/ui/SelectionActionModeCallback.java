/*
 * Returning false from onCreateActionMode keeps the action mode from starting, so no text
 * selection menu opens in the recipient field.
 */
package com.drarerio.android.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * No cut, copy or paste menu over the chips: a selection would split them.
 */
class SelectionActionModeCallback implements ActionMode.Callback {

    private final RecipientEditText editText;

    SelectionActionModeCallback(RecipientEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // False here cancels the mode before it is shown.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}

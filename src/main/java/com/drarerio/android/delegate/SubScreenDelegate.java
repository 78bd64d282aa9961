/*
 * Gives every profile sub-screen each lifecycle hook as a no-op, so a subclass overrides only what
 * it needs, usually onStart. Here isShowing is always false, onBackPressed does nothing, and
 * setupToolbarMenu returns true without touching the menu, so the profile keeps handling all of
 * these.
 */
package com.drarerio.android.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * A sub-screen of the profile screen that opens on its own (its own screen or a message), so it
 * never shows inside the profile: the profile keeps its lifecycle, menu and back key. onStart opens
 * it.
 */
abstract class SubScreenDelegate implements LifecycleDelegate {

    protected Context context;

    /**
     * Only the context is kept; the root view is not stored.
     */
    public void initialize(Context context, View root) {
        this.context = context;
    }

    public boolean isShowing() {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }

    public boolean setupToolbarMenu(Toolbar toolbar, Menu menu) {
        return true;
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }
}

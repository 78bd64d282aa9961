/*
 * Supplies a module's card creation and state plumbing. restoreState keeps the bundle, and
 * createView records the container's context and then runs onCreateView and onViewCreated with
 * that bundle. Subclasses override only the hooks; the lifecycle hooks do nothing by default.
 */
package com.drarerio.android.module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the detail screen's modules: the host creates the module's card through
 * createView (which keeps the context and calls onCreateView and onViewCreated), restores and
 * saves its state, and passes on resume, pause and destroy.
 */
public abstract class NewBaseModule implements ModuleLifecycle, ModuleCardView, SavedStateModule {

    private Context context;
    private Bundle savedState;

    protected Context getContext() {
        // Null until createView has run.
        return context;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public final View createView(ViewGroup container, LayoutInflater layoutInflater) {
        context = container.getContext();
        View view = onCreateView(layoutInflater, container, savedState);
        // A module may make no view; then onViewCreated is skipped and null goes back to the
        // caller.
        if (view != null) {
            onViewCreated(view, savedState);
        }
        return view;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // If this is never called, the creation hooks get a null bundle.
        savedState = savedInstanceState;
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}

/*
 * A card that reports whether it is active, inflates its view into a container, and receives
 * resume and pause.
 */
package com.drarerio.android.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ModuleCardView {

    boolean isActive();

    View createView(ViewGroup container, LayoutInflater layoutInflater);

    void onResume();

    void onPause();
}

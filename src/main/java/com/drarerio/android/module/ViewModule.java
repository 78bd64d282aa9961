/*
 * A module that inflates its own view into a container and gets a second callback with the parent
 * view; ModuleFactory builds a module from an untyped state object.
 */
package com.drarerio.android.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewModule {

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View parent, Bundle savedInstanceState);

    interface ModuleFactory {

        ViewModule create(Object state);
    }

}

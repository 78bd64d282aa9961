package com.drarerio.android.module;

/**
 * An extension to {@link ViewModule} to add lifecycle events onResume and onPause.
 *
 * @see ViewModule
 */
public interface ModuleLifecycle extends ViewModule {

    /**
     * Paired with onPause so the module can follow the host's resume and pause.
     */
    void onResume();

    void onPause();
}

/*
 * When run, calls onActivityPaused on the DrarerioWearApplication instance, which clears its
 * visible flag.
 */
package com.drarerio.android;

/**
 * Tells the app that its screen has left the front.
 */
final class DelayedPauseRunnable implements Runnable {
    private final WearActivity activity;

    DelayedPauseRunnable(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DrarerioWearApplication.getInstance().onActivityPaused();
    }
}

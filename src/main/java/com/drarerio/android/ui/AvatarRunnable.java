/*
 * Redraws the view, then asks it to load its photo; since it touches a view, it must run on the UI
 * thread.
 */
package com.drarerio.android.ui;

/**
 * Loads an avatar view's photo once the view has its size.
 */
class AvatarRunnable implements Runnable {

    private final UserAvatarView view;

    AvatarRunnable(UserAvatarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
        view.loadAvatar();
    }
}

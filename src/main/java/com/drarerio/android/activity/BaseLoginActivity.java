/*
 * After setContentView, wires the layout's login button so that its errors reach
 * onFacebookLoginError. Subclasses handle tokens, errors and session changes.
 */
package com.drarerio.android.activity;

import android.content.Context;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseAccountActivity;
import com.facebook.widget.LoginButton;

/**
 * The base of the screens that sign in with Facebook: the Facebook login button of the layout
 * (id authButton) reports a token or an error here.
 */
public abstract class BaseLoginActivity extends BaseAccountActivity {

    /**
     * The framework calls this each time the content view changes, so the listener is attached to
     * the current layout's button.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        LoginButton loginButton = findViewById(R.id.authButton);
        // Layouts without the button are skipped.
        if (loginButton != null) {
            loginButton.setOnErrorListener(this::onFacebookLoginError);
        }
    }

    protected abstract void onFacebookTokenReceived(String fbToken);

    protected abstract void onFacebookLoginError(Exception exception);

    /** The Facebook session opened (enabled) or closed. */
    protected abstract void onSessionChanged(Context context, boolean enabled);
}

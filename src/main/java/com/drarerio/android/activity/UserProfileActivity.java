/*
 * Hosts the user profile screen and hands nearly every lifecycle, menu, back-press and saved-state
 * callback to a UserProfileDelegate that onCreate builds from the activity, the saved state and
 * the layout root. Each forwarding method checks the delegate for null first and, where a
 * superclass result exists, falls back to it. A boolean intent extra is checked on resume and on
 * new intents. When it is true, the delegate's rental resume state is set to false, and the resume
 * path then removes the extra so later resumes skip it.
 */
package com.drarerio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.delegate.UserProfileDelegate;

public class UserProfileActivity extends BaseActivity {

    /**
     * Intent key whose presence is tested before its boolean value. Only a true value reaches the
     * delegate, and a false value is just removed.
     */
    public static final String EXTRA_SHOW_RENTAL_RESUME_VIEW =
            "UserProfileActivityShouldShowRentalResume";

    /**
     * Looked up in onCreate but not configured here; it is passed to the delegate each time the
     * options menu is prepared.
     */
    Toolbar toolbar;

    UserProfileDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        toolbar = (Toolbar) findViewById(R.id.universal_toolbar);

        final View root = findViewById(R.id.activity_user_profile_root);

        delegate = new UserProfileDelegate();
        // Runs after setContentView so that the root view and toolbar passed to the delegate
        // already exist.
        delegate.initialize(this, savedInstanceState, root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
            if (getIntent().hasExtra(EXTRA_SHOW_RENTAL_RESUME_VIEW)) {
                if (getIntent().getBooleanExtra(EXTRA_SHOW_RENTAL_RESUME_VIEW, false)) {
                    delegate.setRentalResumeShowing(false);
                }
                // Removing the key from the activity's intent means a later onResume, such as
                // after a pause, does not apply the flag a second time.
                getIntent().removeExtra(EXTRA_SHOW_RENTAL_RESUME_VIEW);
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if ((delegate != null) && intent.hasExtra(EXTRA_SHOW_RENTAL_RESUME_VIEW)) {
            if (intent.getBooleanExtra(EXTRA_SHOW_RENTAL_RESUME_VIEW, false)) {
                delegate.setRentalResumeShowing(false);
            }
            getIntent().removeExtra(EXTRA_SHOW_RENTAL_RESUME_VIEW);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The toolbar's up button goes through onBackPressed, so it gets the same delegate back
        // handling as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = ((delegate != null) ? delegate.onOptionsItemSelected(item)
                    : super.onOptionsItemSelected(item));
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The delegate, given the toolbar, decides what the menu shows; super is only used when no
        // delegate exists.
        return (delegate != null) ? delegate.setupToolbarMenu(toolbar, menu)
                : super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        if (delegate != null) {
            delegate.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (delegate != null) {
            delegate.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }

    }

    /**
     * Only the request and result codes reach the delegate; the returned Intent is not passed on.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode);
        }
    }

}

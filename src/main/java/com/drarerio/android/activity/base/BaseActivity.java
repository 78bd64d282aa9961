/*
 * Shared setup for the app's activities. The base context is wrapped before anything else, and
 * onCreate then calls the setupActivity hook. Each setContentView call looks for a toolbar in the
 * new layout and installs it as the action bar. The up button arrives at onOptionsItemSelected and
 * becomes a back press, so subclasses change its effect by overriding onUpButtonPressed. Page
 * names default to the class's simple name, and the tracking name follows the page name unless a
 * subclass overrides it.
 */
package com.drarerio.android.activity.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drarerio.android.R;

import java.util.Locale;

import od.ContextHelper;

/**
 * The base of the app's secondary screens: a toolbar with an up button when the layout has one
 * (id toolbar, or universal_toolbar as the profile names it), the page name the screen reports
 * under, resources in the app's chosen language, and hooks for subclasses.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources come from the wrapped context, so it must be in place here,
        // before onCreate runs.
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A toolbar can only be found once a layout is inflated, which is why setup happens here
        // rather than in onCreate; a screen that sets its content twice installs its toolbar
        // twice.
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    /** Runs in onCreate, before the content view is set. */
    protected void setupActivity() {
    }

    /** Makes the layout's toolbar the action bar; subclasses with their own toolbar override. */
    protected void setupToolbar() {
        // R.id.toolbar wins when a layout has both ids; with neither, this code leaves the screen
        // without a support action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            toolbar = findViewById(R.id.universal_toolbar);
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            configureToolbar(toolbar);
        }
    }

    /** Shows the up button; subclasses add their own look and call super. */
    protected void configureToolbar(Toolbar toolbar) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The name the screen reports under. */
    public String getPageName() {
        // For example, UrlForwardingActivity reports as "UrlForwardingActivity".
        return getClass().getSimpleName();
    }

    public String getTrackingPageName() {
        return getPageName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true without calling super consumes the up button here.
        if (item.getItemId() == android.R.id.home) {
            onUpButtonPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The up button goes back by default. */
    protected void onUpButtonPressed() {
        // Going through the dispatcher lets any registered back callbacks handle the up button the
        // same way they handle the system Back.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /** Called when a hosted detail screen has shown its content; nothing by default. */
    protected void onDetailReady() {
    }

    /** True when the screen was opened by Google's crawler (its referrer names googlebot). */
    protected boolean checkGooglebotReferrer() {
        Uri referrer = getReferrer();
        String fromIntent = getIntent() == null ? null : getIntent().getStringExtra(Intent.EXTRA_REFERRER_NAME);
        // Either the activity's referrer or the intent's referrer-name extra is enough; a missing
        // one simply counts as no match.
        return containsGooglebot(referrer == null ? null : referrer.toString()) || containsGooglebot(fromIntent);
    }

    private static boolean containsGooglebot(String referrer) {
        // Lower-casing with Locale.US makes the match case-insensitive in any device locale, so
        // "GoogleBot" also matches.
        return referrer != null && referrer.toLowerCase(Locale.US).contains("googlebot");
    }
}

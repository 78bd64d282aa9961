/*
 * Opens a WebViewFragment inside a fragment container, configured from the launching intent's
 * extras. A WebViewData parcelable stored under PARCELABLE_KEY takes precedence; otherwise a plain
 * mobileUrl string extra is wrapped in a fresh WebViewData. The action bar's up button closes the
 * screen and may first send a close analytics action.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.WebViewFragment;
import com.drarerio.core.analytics.Analytics;

import webview.WebViewCallback;

/**
 * Generic web view activity.
 *
 * Displays a web view fragment.
 */
public class GenericWebViewActivity extends BaseActivity {

    public static final String PARCELABLE_KEY = "webview-data";
    private static final String BUTTON_CLOSE_ELEMENT_DETAILS = "button:close";

    protected WebViewFragment mWebViewFragment = null;
    private WebViewFragment.WebViewData mWebViewData = null;

    /**
     * Puts the data in a bundle under PARCELABLE_KEY, the key onCreate reads first.
     */
    public static Intent createIntent(Context context, WebViewFragment.WebViewData webViewData) {
        final Intent intent = new Intent(context, GenericWebViewActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(PARCELABLE_KEY, webViewData);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Only url and title are set; the other WebViewData fields keep their defaults.
     */
    public static Intent createIntentForUrl(Context context, String url, String title) {
        final WebViewFragment.WebViewData webViewData = new WebViewFragment.WebViewData();
        webViewData.url = url;
        webViewData.title = title;

        return createIntent(context, webViewData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        // An intent with no extras names no page, so the activity closes at once.
        if (extras == null) {
            finish();
            return;
        }

        setContentView(R.layout.fragment_container_activity);

        mWebViewFragment = null;
        mWebViewData = null;
        // Stays -1 when neither extra is present, in which case no fragment is created and the
        // container stays empty.
        int progressBarId = -1;

        mWebViewData = (WebViewFragment.WebViewData) extras.getParcelable(PARCELABLE_KEY);
        if (mWebViewData != null) {
            mWebViewFragment = WebViewFragment.newInstance(mWebViewData, R.layout.page_info);
            progressBarId = R.id.webview_progressbar;
            final ActionBar actionBar = getSupportActionBar();
            // A non-empty title enables up navigation and shows the title; an empty one hides the
            // action bar completely. The mobileUrl branch leaves the action bar unchanged.
            if (!TextUtils.isEmpty(mWebViewData.title)) {
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(mWebViewData.title);
                }

                setTitle(mWebViewData.title);
            } else if (actionBar != null) {
                actionBar.hide();
            }
        } else if (extras.containsKey("com.drarerio.android.bundle.mobileUrl")) {
            final String url = extras.getString("com.drarerio.android.bundle.mobileUrl");
            final WebViewFragment.WebViewData webViewData = new WebViewFragment.WebViewData();
            webViewData.url = url;
            mWebViewFragment = WebViewFragment.newInstance(webViewData, R.layout.page_info);
            progressBarId = R.id.webview_progressbar;
        }

        if (mWebViewFragment != null) {
            // The callback gets null for its last two arguments and an empty onClose.
            final WebViewCallback callback = new WebViewCallback(this, null, null) {
                @Override
                public void onClose() {
                }
            };
            mWebViewFragment.setCallback(callback);
            mWebViewFragment.setProgressBarId(progressBarId);

            // Uses replace, so a fragment already in the container is swapped out rather than
            // stacked on top.
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, mWebViewFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int t = item.getItemId();

        switch (t) {
            case android.R.id.home:
                // The close action is tracked only when the parcelable data set
                // shouldTrackCloseAction to 1; the mobileUrl branch leaves mWebViewData null and
                // never tracks. The home press is consumed in either case.
                if (mWebViewData != null && mWebViewData.shouldTrackCloseAction == 1) {
                    Analytics.actionBuilder()
                            .setScreenState(WebViewFragment.ANALYTIC_WEB_VIEW)
                            .setElement(BUTTON_CLOSE_ELEMENT_DETAILS)
                            .track();
                }
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}

/*
 * Turns an incoming view link into the right in-app screen. onCreate reports the launching intent
 * to analytics and sends the link to the URL-parse service. Every callback, success or failure,
 * hands the result to forward, which opens a detail screen, a search or a web page and then
 * finishes. The activity never shows anything of its own; it stays open only until the parse
 * request answers.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.network.Callback;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.network.api.models.UrlParseModel;
import com.drarerio.android.network.api.services.UrlParseService;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.android.srp.SearchIntentsKt;
import com.drarerio.core.AdobeAnalyticsTracker;

/**
 * Takes the site's links (the manifest declares it for them) and shows each in the app: the mobile
 * API parses the link, then a home's link opens its details and a search's link runs that search
 * on the main screen. A link that the API does not parse opens its web page.
 */
public class UrlForwardingActivity extends BaseActivity {

    public static Intent createIntent(Uri uri, Context context) {
        return new Intent(Intent.ACTION_VIEW, uri, context, UrlForwardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker sees the intent before the null check, so even a launch without a link is
        // reported.
        new AdobeAnalyticsTracker(this).processIntent(this, getIntent());
        final Uri uri = getIntent().getData();
        // Without data there is nothing to parse, and finishing at once leaves no empty screen
        // behind.
        if (uri == null) {
            finish();
            return;
        }
        DrarerioNetwork.getService(UrlParseService.class).parseUrl(uri.toString()).enqueue(new Callback<UrlParseModel>() {
            @Override
            public void onResponse(UrlParseModel response) {
                forward(uri, response);
            }

            @Override
            public void onError(Throwable throwable) {
                // A network or server failure gives a null model, so forward opens the link as a
                // web page instead of dropping it.
                forward(uri, null);
            }

            @Override
            public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                // An auth failure takes the same fallback: the link still opens, as a web page,
                // and no login is asked for.
                forward(uri, null);
            }
        });
    }

    private void forward(Uri uri, UrlParseModel parsed) {
        Intent intent;
        // Each in-app branch needs both a matching type and a path; for example, a search type
        // with a null path falls through to the web page of the original link.
        if (parsed != null && UrlParseModel.TYPE_HOME_DETAIL.equals(parsed.getType()) && parsed.getPath() != null) {
            intent = DetailActivity.newIntent(this, parsed.getPath());
        } else if (parsed != null && UrlParseModel.TYPE_SEARCH.equals(parsed.getType()) && parsed.getPath() != null) {
            intent = SearchIntentsKt.createUrlIntent(this, parsed.getPath());
        } else {
            intent = GenericWebViewActivity.createIntentForUrl(this, uri.toString(), null);
        }
        startActivity(intent);
        // Finishing after startActivity keeps this empty screen out of the back stack, so Back
        // from the target does not land here.
        finish();
    }
}

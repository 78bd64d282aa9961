/*
 * Robolectric tests of the app's web-view screens against a local API server: a general page, an
 * ad page and a blog page. Each test checks the last URL the web view loaded, which carries the
 * server's address in place of the site host while keeping the path and the query. The ad test
 * also calls the web view client by hand, to cover the page finishing and how links are handled.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web pages: each loads its page from the API replacement's host, through the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * findViewById is generic, so the return type supplies the cast.
     */
    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void webPageLoadsItsUrlThroughTheSetting() throws Exception {
        // The intent names a site URL and a title; the 3000 budget lets the page start loading.
        Activity page = AppStart.run(AppStart.start(GenericWebViewActivity.createIntentForUrl(
                RuntimeEnvironment.getApplication(), "https://www.drarerio.com/mortgage/rates?zip=78701", "Rates")), 3000);

        assertEquals(server.url() + "/mortgage/rates?zip=78701", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("Rates", page.getTitle().toString());
    }

    @Test
    public void adPageShowsItsAgentUntilLoadedAndDialsFromItsPhoneLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsWebViewActivity.class)
                .putExtra("com.drarerio.android.bundle.drarerioUri", "https://ads.drarerio.com/tma?id=5")
                .putExtra("ad-agent-name", "Jane Agent")
                .putExtra("tma-phone-event", "{\"event\":\"phone\"}");
        // Started without run, so the loading text is checked before any page has finished.
        Activity ad = AppStart.start(intent);
        WebView webView = webView(ad);
        assertEquals(server.url() + "/tma?id=5", shadowOf(webView).getLastLoadedUrl());
        TextView loading = ad.findViewById(R.id.loading_text);
        // The loading text uses only the first word of the ad-agent-name extra.
        assertEquals("Connecting you with Jane…", loading.getText().toString());

        // The web view here never finishes a page by itself, so the client's onPageFinished is
        // called directly; afterwards the loading text is removed from the layout, not merely
        // hidden, hence assertNull.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://ads.drarerio.com/tma?id=5");
        AppStart.run(ad, 1000);
        assertNull(ad.findViewById(R.id.loading_text));

        // A link on the ad host returns false, so the web view keeps loading it in place.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://ads.drarerio.com/more"));
        // The client takes a tel link: it starts a dial intent for the same number, finishes the
        // ad screen, and sets RESULT_OK with 1 under the key AdsWebViewActivity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5551234567"));
        Intent dial = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234567", dial.getDataString());
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        assertEquals(1, shadowOf(ad).getResultIntent().getIntExtra("AdsWebViewActivity", 0));
    }

    @Test
    public void luxeBlogShowsTheBlogPage() throws Exception {
        // createIntent only needs a context, which an activity that was built but never set up can
        // give.
        Activity blog = AppStart.start(LuxeBlogActivity.createIntent(Robolectric.buildActivity(Activity.class).get()));

        assertEquals(server.url() + "/blog/luxury", shadowOf(webView(blog)).getLastLoadedUrl());
        assertEquals(blog.getString(R.string.luxe_blog_title), blog.getTitle().toString());
    }
}

/*
 * Resolves a browsable VIEW intent for each site link, checks that the app routes it to
 * UrlForwardingActivity, and then starts that activity with the link to see which screen it hands
 * over to. A local API server with the default data backs each test, so the detail and search
 * screens find the linked home or search, and links that match neither load from the server's
 * address.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.google.android.gms.maps.ShownMarkers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The site's links open in the app: a home's link its details, a search's link that search, and
 * any other link its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlForwardingActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // With no flags, resolveActivity returns the manifest's match for the link; the assertion
        // proves the forwarding screen claims such links, not only that it can handle one when
        // started directly.
        String handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(UrlForwardingActivity.class.getName(), handler);
        // The forwarding screen gets 15000 to look the link up and open the next screen.
        return AppStart.run(AppStart.start(UrlForwardingActivity.createIntent(Uri.parse(link), RuntimeEnvironment.getApplication())), 15000);
    }

    @Test
    public void homeLinkOpensItsDetails() throws Exception {
        // The link ends in --1001, the data file's home whose address and price are checked below.
        Activity detail = open("https://www.drarerio.com/p/ca/san-francisco/2204-pine-st-san-francisco-ca-94110--1001");

        assertTrue(detail instanceof DetailActivity);
        String text = AppStart.screenText(detail).toString();
        assertTrue(text, text.contains("2204 Pine St, San Francisco, CA 94110"));
        assertTrue(text, text.contains("$480,000"));
    }

    @Test
    public void searchLinkRunsItsSearch() throws Exception {
        // The bare host without www is accepted too, and the state and city path segments choose
        // the search.
        Activity main = open("https://drarerio.com/for_sale/TX/Austin/");

        assertTrue(main instanceof MainActivity);
        // Austin has six homes for sale in the data file
        assertEquals(6, ShownMarkers.of(main.getWindow().getDecorView()).size());
    }

    @Test
    public void linkToNoHomeOrSearchOpensItsWebPage() throws Exception {
        // Id 9999 matches no home in the data file, so the link falls back to its web page, loaded
        // from the server's host with the path and the query string kept.
        Activity page = open("https://www.drarerio.com/p/ca/san-francisco/1-nowhere-st--9999?src=mail");

        assertTrue(page instanceof GenericWebViewActivity);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(server.url() + "/p/ca/san-francisco/1-nowhere-st--9999?src=mail", shadowOf(webView).getLastLoadedUrl());
    }
}

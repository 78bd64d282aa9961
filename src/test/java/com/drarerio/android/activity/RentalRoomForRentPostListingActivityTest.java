/*
 * Robolectric test of the room-for-rent posting entry against a local API server: with no session
 * it sends the user to sign in, and once signed in it opens the posting form in a web view at the
 * path the server gave.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RentalRoomForRentPostListingActivityTest {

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
     * Starts the entry screen and returns the activity it has forwarded to after 5000.
     */
    private static Activity open() throws Exception {
        return AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(),
                RentalRoomForRentPostListingActivity.class)), 5000);
    }

    @Test
    public void signedInUserGetsTheServersPostingForm() throws Exception {
        Activity login = open();
        // No one is signed in yet, so the entry forwards to the sign-in screen.
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.login_email)).setText("sam@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("harbor-17");
        // Clicking close_button after the fields are filled signs in, as the second open shows;
        // running afterwards lets the sign-in finish.
        login.findViewById(R.id.close_button).performClick();
        AppStart.run(login, 5000);

        // The same entry, opened again, now finds a session and forwards to the web form.
        Activity form = open();
        assertTrue(form instanceof RoomForRentWebViewActivity);
        // the page is loaded from the API replacement, on the path the server gave
        assertEquals(server.url() + "/rental/post-a-room",
                shadowOf((WebView) form.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

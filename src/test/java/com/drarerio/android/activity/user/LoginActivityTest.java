/*
 * Robolectric tests of the older sign-in screen against a local API server started for each test.
 * A correct password signs in and finishes the screen, and a sign-in started in order to save a
 * home returns the user's name and id. A wrong password shows the server's error, and an
 * unreachable server ends the loading. The account is kept in the DrarerioAccountUtils singleton
 * across tests, so tests that need to start signed out clear it first.
 */
package com.drarerio.android.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older sign-in screen signs a user of the data file in through the Java API client.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
     * Fills in the email and password, submits, and runs for 10000 so the server's answer arrives
     * before the checks; returns the sign-in activity itself even when it has finished.
     */
    private static Activity signIn(String email, String password) throws Exception {
        Activity login = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        AppStart.run(login, 10000);
        return login;
    }

    @Test
    public void aUserOfTheDataFileSignsIn() throws Exception {
        Activity login = signIn("alex@example.com", "sunset-42");

        // getInstance returns the shared account that the screen has just signed in.
        DrarerioAccountUtils account = DrarerioAccountUtils.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(account.isLoggedIn());
        assertEquals("Alex", account.getUserName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signingInToSaveAHomeHandsTheUserBack() throws Exception {
        // the account lives as long as the process, as on a device
        DrarerioAccountUtils.getInstance(RuntimeEnvironment.getApplication()).clearUserLogin();
        // USER_FAVORITE_ADD marks this sign-in as started from saving a home, and the screen then
        // puts the user into its result.
        Activity login = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(DrarerioBundle.USER_FAVORITE_ADD, 1));
        ((EditText) login.findViewById(R.id.email)).setText("alex@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("sunset-42");
        login.findViewById(R.id.login_submit).performClick();
        AppStart.run(login, 10000);

        // The result must carry the name and the same user id the account now holds; 0 is only the
        // default for a missing extra.
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("Alex", result.getStringExtra(DrarerioBundle.USER_NAME));
        assertEquals(DrarerioAccountUtils.getInstance(RuntimeEnvironment.getApplication()).getUserId(),
                result.getIntExtra(DrarerioBundle.USER_ID, 0));
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        Activity login = signIn("alex@example.com", "wrong-password");

        // The account stays signed out, and the error view is shown with non-empty text.
        assertFalse(DrarerioAccountUtils.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
        TextView error = login.findViewById(R.id.login_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(error.getText().toString().isEmpty());
    }

    @Test
    public void aServerThatCannotBeReachedEndsTheLoading() throws Exception {
        // Cleared so a sign-in from an earlier test cannot affect this one.
        DrarerioAccountUtils.getInstance(RuntimeEnvironment.getApplication()).clearUserLogin();
        // Stopping the server makes the sign-in request fail; afterwards the progress indicator
        // must be gone rather than left showing.
        server.stop();
        Activity login = signIn("alex@example.com", "sunset-42");

        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
    }
}

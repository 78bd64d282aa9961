/*
 * Tests the sign-in screen against a local ApiServer started before each test and stopped after
 * it. The open helper starts LoginActivity for a given LoginSource, which picks the caption shown.
 * The submit helper fills email and password, presses the form's button and runs the app until the
 * reply is handled. The tests cover a data-file user signing in, errors from the server and from
 * the form, registration of an unknown email, and the forgot-password form.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.drarerio.core.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tokens.AuthTokenProvider;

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
     * Only starts the activity and does not run it on, so checks made right after see the form as
     * first drawn.
     */
    private static Activity open(LoginActivity.LoginSource source) {
        return AppStart.start(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), source));
    }

    private static Activity submit(Activity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // In these tests the close_button click is what sends the form, and the run afterwards
        // lets the server's reply reach the screen.
        login.findViewById(R.id.close_button).performClick();
        return AppStart.run(login, 5000);
    }

    /**
     * Server errors about the credentials are put on the password field, so both wrong-password
     * and unknown-email replies are read here.
     */
    private static CharSequence passwordError(Activity login) {
        return ((EditText) login.findViewById(R.id.login_password)).getError();
    }

    @Test
    public void dataFileUserSignsInAndTheScreenClosesWithResultOk() throws Exception {
        Activity login = open(LoginActivity.LoginSource.SAVE_SEARCH);
        assertTrue(AppStart.screenText(login).contains(login.getString(R.string.login_caption_save_search)));

        submit(login, "alex@example.com", "sunset-42");

        // A good sign-in finishes the screen with RESULT_OK, so the screen that asked for the
        // sign-in can go on.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(new UserPreferences(login).isLoggedIn());
        // The token is one the server issued, which in this data starts with "tok-".
        assertTrue(AuthTokenProvider.getInstance(login).getToken().startsWith("tok-"));
        // the profile of the signed-in user: the data file's profile of that email
        assertEquals("Alex Rivera", UserManager.getInstance().getProfile().name);
        assertEquals("Alex Rivera", UserManager.getInstance().getUser().getName());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        Activity login = submit(open(LoginActivity.LoginSource.HIDDEN_HOMES), "alex@example.com", "wrong");

        assertFalse(login.isFinishing());
        // The message is the server's text, shown as-is on the password field.
        assertEquals("The email or password is incorrect.", passwordError(login).toString());
        assertFalse(new UserPreferences(login).isLoggedIn());
    }

    @Test
    public void emptyEmailShowsTheFormsErrorAndSendsNothing() {
        Activity login = open(LoginActivity.LoginSource.SAVE_HOME);
        ((EditText) login.findViewById(R.id.login_password)).setText("sunset-42");
        // The password is filled but the email is left empty, so the check in the form stops the
        // send.
        login.findViewById(R.id.close_button).performClick();

        assertEquals(login.getString(R.string.error_empty_email),
                ((EditText) login.findViewById(R.id.login_email)).getError().toString());
        // Nothing queued and nothing running on the shared network client shows that no request
        // was ever made, not only that one has finished.
        assertEquals(0, DrarerioNetwork.getClient().dispatcher().queuedCallsCount()
                + DrarerioNetwork.getClient().dispatcher().runningCallsCount());
    }

    @Test
    public void unknownEmailIsRegisteredWhenSentAgainAndThenSignsIn() throws Exception {
        Activity login = submit(open(LoginActivity.LoginSource.SAVE_HOME), "new@example.com", "first-pass");
        // After the first reply the caption switches to the create-password text, so the same form
        // will register the email when sent again.
        assertEquals("No account uses that email address.", passwordError(login).toString());
        assertTrue(AppStart.screenText(login).contains(login.getString(R.string.login_caption_password_create)));

        submit(login, "new@example.com", "first-pass");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // A new sign-in screen with the same email and password succeeds and shows no error, so
        // the account made above was kept by the server.
        Activity again = submit(open(LoginActivity.LoginSource.SAVE_HOME), "new@example.com", "first-pass");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertNull(passwordError(again));
    }

    @Test
    public void forgotPasswordReachesTheServer() throws Exception {
        Activity login = open(LoginActivity.LoginSource.SAVE_HOME);
        // The secondary action swaps the form for the forgot-password form, whose email field sits
        // inside login_email_input_layout.
        login.findViewById(R.id.button_password_secondary_action).performClick();
        AppStart.run(login, 1000);
        // The field is looked up inside that layout so it is the forgot-password form's email
        // field.
        EditText email = login.findViewById(R.id.login_email_input_layout).findViewById(R.id.login_email);

        email.setText("nobody@example.com");
        login.findViewById(R.id.login_submit).performClick();
        AppStart.run(login, 5000);
        // Here the error is set on the TextInputLayout, not on the EditText as in the sign-in
        // form.
        assertEquals("No account uses that email address.",
                ((TextInputLayout) login.findViewById(R.id.login_email_input_layout)).getError().toString());

        email.setText("sam@example.com");
        login.findViewById(R.id.login_submit).performClick();
        AppStart.run(login, 5000);
        // A known address gets the password-sent toast, and the form goes back to sign-in.
        assertEquals(login.getString(R.string.my_drarerio_password_sent), ShadowToast.getTextOfLatestToast());
        // back on the sign-in form
        assertNull(login.findViewById(R.id.login_email_input_layout));
    }
}

/*
 * Robolectric tests of the sign-in portal and the registration screen, each run against an API
 * server that is started before and stopped after every test. The register helper fills and
 * submits the registration form and then lets the activity work, so a test can check whether the
 * screen finished, its result code, its error text and the stored sign-in state.
 */
package com.drarerio.android.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.core.preferences.shared.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPortalActivityTest {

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
     * Returns the registration activity itself, not a result, so callers inspect its finishing
     * state, error view and result code after the server answered.
     */
    private static Activity register(String email, String password) throws Exception {
        Activity register = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.password)).setText(password);
        register.findViewById(R.id.register_submit).performClick();
        // The click only sends the request; AppStart.run lets the activity handle the answer, so
        // assertions made before it would see the form as it was.
        AppStart.run(register, 5000);
        return register;
    }

    @Test
    public void facebookSignInAnswersCancelled() {
        Activity portal = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), LoginPortalActivity.class));
        portal.findViewById(R.id.authButton).performClick();

        // The portal is started with no sign-in answer, and the expected outcome is this error
        // text in the error view.
        assertEquals("Facebook: cancelled", ((TextView) portal.findViewById(R.id.error)).getText().toString());
    }

    @Test
    public void registrationSignsANewEmailInAndRefusesATakenOne() throws Exception {
        Activity taken = register("sam@example.com", "another1");
        // A refused email keeps the screen open, still not finishing, with the error shown, so the
        // user can try again.
        assertFalse(taken.isFinishing());
        assertEquals("An account already uses that email address.",
                ((TextView) taken.findViewById(R.id.error)).getText().toString());

        Activity registered = register("newcomer@example.com", "welcome1");
        // A new email finishes the screen with RESULT_OK and leaves the user signed in through
        // UserPreferences.
        assertTrue(registered.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(registered).getResultCode());
        assertTrue(new UserPreferences(registered).isLoggedIn());
    }
}

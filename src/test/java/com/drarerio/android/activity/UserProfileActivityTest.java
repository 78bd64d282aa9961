/*
 * Tests the user profile screen against a local API server started before and stopped after each
 * test. A signed-in user's profile is fetched into text fields, edited, saved from the toolbar's
 * Save item, and read back by opening the screen again. Other tests check that a pause does not
 * refetch over typed text, and that a screen recreated before the profile arrives still ends at
 * the login screen when nobody is signed in.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity openProfile() throws Exception {
        // Starts the screen and waits up to 5000 ms for the profile fetch.
        return AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)), 5000);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedProfileIsReadBack() throws Exception {
        // Signing in first makes the fetch return the default data's profile, which supplies the
        // name and location checked below.
        AppStart.signIn();

        Activity profile = openProfile();
        assertEquals("Alex Rivera", text(profile, R.id.activity_user_profile_name));
        assertEquals("San Francisco, CA", text(profile, R.id.activity_user_profile_location));
        ((EditText) profile.findViewById(R.id.activity_user_profile_phone)).setText("555-0199");
        // the toolbar is the screen's action bar: its title, and the Save that it shows saves
        Toolbar toolbar = profile.findViewById(R.id.universal_toolbar);
        assertEquals(profile.getString(R.string.user_profile_title), toolbar.getTitle().toString());
        // The Save item is looked up inside the toolbar itself, so the click goes through the
        // toolbar's own menu view.
        toolbar.findViewById(R.id.user_profile_menu_save).performClick();
        AppStart.run(profile, 3000);

        // A second, fresh screen fetches the profile again, so the phone shown there proves the
        // save was kept and not only typed.
        assertEquals("555-0199", text(openProfile(), R.id.activity_user_profile_phone));
    }

    @Test
    public void aPauseKeepsThePhoneTypedButNotSaved() throws Exception {
        AppStart.signIn();
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class).setup();
        AppStart.run(controller.get(), 5000);
        ((EditText) controller.get().findViewById(R.id.activity_user_profile_phone)).setText("555-0199");
        // a dialog or a window of another app over the screen, then back: the profile is not fetched again
        controller.pause().resume();
        AppStart.run(controller.get(), 3000);
        assertEquals("555-0199", text(controller.get(), R.id.activity_user_profile_phone));
    }

    @Test
    public void turningTheScreenBeforeTheProfileArrivesStillLeadsToTheLogin() throws Exception {
        // No one signs in here. The screen is recreated at once, before its request can answer,
        // and the run must still end on the login screen.
        Activity profile = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class));
        profile.recreate();
        assertEquals(LoginActivity.class, AppStart.run(profile, 5000).getClass());
    }
}

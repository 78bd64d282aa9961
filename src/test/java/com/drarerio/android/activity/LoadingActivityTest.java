/*
 * Drives the app's launcher screen, LoadingActivity, against a local ApiServer and checks where
 * each start ends up. Each test starts a server, from the default data file or a changed copy, and
 * shapes the app's stored state: onboarding status, granted permissions, sign-in preferences or a
 * developer preference. It then calls launch() and checks the activity shown. The paths covered
 * are the main screen, onboarding for a new user, a forced update screen and holding on the
 * loading screen.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.onboarding.OnboardingActivity;
import com.drarerio.android.onboarding.OnboardingStatus;
import com.drarerio.core.user.UserManager;
import com.google.android.gms.maps.ShownMarkers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Set by every test before it launches, and stopped after each test by stopServer.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity launch() throws Exception {
        // Starts LoadingActivity from a plain intent and lets AppStart.run move the app along,
        // with a bound of 10000, to whatever activity it ends on; that activity is what the tests
        // check.
        return AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)), 10000);
    }

    @Test
    public void launcherOpensTheMainScreenWithItsBottomNavigation() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        // Marking onboarding as done is what sends this launch past onboarding; the next test
        // leaves it unset and lands on OnboardingActivity instead.
        OnboardingStatus.forContext(RuntimeEnvironment.getApplication()).setComplete(true);
        Activity shown = launch();

        assertTrue(shown instanceof MainActivity);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bottom_navigation).getVisibility());
        // The bottom navigation's search label is on screen, so the main screen drew its
        // navigation and not only its layout.
        assertTrue(AppStart.screenText(shown).contains(shown.getString(R.string.navigation_search)));
    }

    @Test
    public void newUsersFirstStartPassesThroughOnboardingToTheMainScreen() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        // with location granted, the sign-up step goes past the location and language steps
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity shown = launch();
        assertTrue(shown instanceof OnboardingActivity);
        assertTrue(AppStart.screenText(shown).contains(shown.getString(R.string.login_caption_password_create)));

        // The password screen's secondary action leaves sign-up without an account, and the
        // location step comes next.
        shown.findViewById(R.id.button_password_secondary_action).performClick();
        AppStart.run(shown, 1000);
        ((EditText) shown.findViewById(R.id.onboarding_location)).setText("Austin, TX");
        shown.findViewById(R.id.next_button).performClick();
        AppStart.run(shown, 1000);
        // The bedrooms question follows the location that was typed.
        assertTrue(AppStart.screenText(shown).contains(shown.getString(R.string.onboarding_bedrooms_title)));
        // 3+ bedrooms
        ((ViewGroup) shown.findViewById(R.id.filter_beds_segmented_group)).getChildAt(3).performClick();
        shown.findViewById(R.id.next_button).performClick();
        AppStart.run(shown, 1000);
        // A further next press on the step after bedrooms ends onboarding, and the larger bound
        // gives the main screen time to load its search.
        shown.findViewById(R.id.next_button).performClick();
        Activity main = AppStart.run(shown, 10000);

        assertTrue(main instanceof MainActivity);
        // Finishing onboarding records it, so the next start would go straight to the main screen.
        assertTrue(OnboardingStatus.forContext(main).isComplete());
        // the data file's two homes for sale in Austin with 3 bedrooms or more
        assertTrue(AppStart.screenText(main).contains("Austin, TX"));
        // The markers count the search results the map shows for the place and bedroom count
        // picked during onboarding.
        assertEquals(2, ShownMarkers.of(main.getWindow().getDecorView()).size());
    }

    @Test
    public void servedUpdateOpensTheUpdateScreenForASignedInUser() throws Exception {
        // A copy of the default data with the latest version raised to 2.0.0 and the minimum to
        // 1.5.0, which makes the server demand an update; the replacements only work if the
        // default file holds these exact strings.
        String data = new String(Files.readAllBytes(ApiServer.DEFAULT_DATA), StandardCharsets.UTF_8)
                .replace("\"latestVersion\": \"1.0.0\"", "\"latestVersion\": \"2.0.0\"")
                .replace("\"minimumVersion\": \"1.0.0\"", "\"minimumVersion\": \"1.5.0\"");
        Path dataFile = Files.createTempDirectory("api").resolve("api-data.json");
        Files.write(dataFile, data.getBytes(StandardCharsets.UTF_8));
        // The image beside the default data file is copied next to the new data file, so the temp
        // directory has the same sibling file.
        Files.copy(ApiServer.DEFAULT_DATA.resolveSibling("placeholder.png"), dataFile.resolveSibling("placeholder.png"));
        server = AppStart.startServer(dataFile);
        Context app = RuntimeEnvironment.getApplication();
        // These preferences and the auth token make the app start as a signed-in user, which is
        // the case this test checks.
        app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putBoolean("logged_in", true).commit();
        app.getSharedPreferences("auth_tokens", Context.MODE_PRIVATE).edit().putString("token", "t0k3n").commit();

        Activity shown = launch();

        assertTrue(shown instanceof UpdateActivity);
        // the token sync stored the mobile profile id that the server gave this install
        assertTrue(UserManager.getInstance().getMobileProfileId().startsWith("mp-"));
        assertTrue(AppStart.screenText(shown).contains("Update Available"));
        assertTrue(AppStart.screenText(shown).contains("A new version is ready"));
        // below the minimum version there is no way past the update screen
        shown.onBackPressed();
        // The back press does not finish the update screen, so the user cannot get past it.
        assertFalse(shown.isFinishing());
    }

    @Test
    public void holdAfterLoadingKeepsTheLoadingScreen() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        Context app = RuntimeEnvironment.getApplication();
        // With the developer loading preference on, the launcher stays on its own screen once
        // loading is done.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_dev_loading), true).commit();

        assertTrue(launch() instanceof LoadingActivity);
    }
}

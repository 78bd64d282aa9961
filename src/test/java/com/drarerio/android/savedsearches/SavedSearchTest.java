/*
 * Tests SavedSearchRepository by recording its callbacks as strings in events, in call order, and
 * keeping the last result model in loaded. The repository runs on the LoaderManager of a bare
 * FragmentActivity, so its answers arrive through the main looper. waitFor idles that looper until
 * a condition holds or 10 seconds pass. One test saves, loads, runs and removes a search against a
 * local API server. Another checks that a signed-out load reports null without any server, and a
 * third that each user sees only their own searches.
 */
package com.drarerio.android.savedsearches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.api.models.search.SavedSearchModel;
import com.drarerio.android.network.api.models.search.SearchFilters;
import com.drarerio.android.network.api.models.search.SearchLocation;
import com.drarerio.android.savedSearches.SavedSearchCallbacks;
import com.drarerio.android.savedSearches.SavedSearchRepository;
import com.drarerio.android.srp.SearchIntentsKt;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.google.android.gms.maps.ShownMarkers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class SavedSearchTest {

    /** What the repository reported, in order. */
    private final List<String> events = new ArrayList<>();
    /**
     * Set only by onSearchesLoaded. It is null both before any load and after a null report, so
     * waiting for loaded != null never ends on a null report, only by timing out. Tests reset it
     * before each wait.
     */
    private NewUserSearchResultModel loaded;

    private final SavedSearchCallbacks callbacks = new SavedSearchCallbacks() {
        @Override
        public void onLoginRequired() {
            events.add("login");
        }

        @Override
        public void onSavedSearchLoaded(SavedSearchModel model) {
            events.add("saved " + model.getSearchUrl() + " " + model.getName());
        }

        @Override
        public void onSavedSearchesError() {
            events.add("error");
        }

        @Override
        public void onSavedSearchRemoved(String searchUrl) {
            events.add("removed " + searchUrl);
        }

        @Override
        public void onSearchesLoaded(NewUserSearchResultModel resultModel) {
            loaded = resultModel;
            // A null model records "loaded null"; otherwise the count is recorded, for example
            // "loaded 0".
            events.add("loaded " + (resultModel == null ? null : resultModel.getSearchModels().size()));
        }
    };

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock ahead 50 ms and runs the tasks that fall due. The
            // sleep gives background threads time to post. A timeout raises nothing, so the
            // assertions that follow decide the outcome.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void aSavedSearchIsListedRunsAndIsDeleted() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            new UserPreferences(RuntimeEnvironment.getApplication()).setLoggedIn(true);
            // setup() takes the activity through create, start and resume, so its LoaderManager
            // can run loaders.
            FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SavedSearchRepository repository = new SavedSearchRepository(LoaderManager.getInstance(screen));
            // The callbacks are set before any call so that no report is missed.
            repository.setModelCallbacks(callbacks);

            repository.saveSearch("/TX/Austin/", new SearchFilters("FOR_SALE", new SearchLocation("Austin", "TX", null, null, null, null), null));
            waitFor(() -> events.size() >= 1);
            repository.loadSavedSearches(true);
            waitFor(() -> loaded != null);
            // The reported name is "Austin, TX", even though only the URL and the filters were
            // passed in.
            assertEquals("saved /TX/Austin/ Austin, TX", events.get(0));
            assertEquals(1, loaded.getSearchModels().size());
            SavedSearchModel search = loaded.getSearchModels().get(0);
            assertEquals("Austin", search.getSearchFilters().getLocation().getCity());

            // run: the search of its URL shows its homes
            Activity results = AppStart.run(AppStart.start(SearchIntentsKt.createUrlIntent(RuntimeEnvironment.getApplication(), search.getSearchUrl())), 15000);
            assertTrue(ShownMarkers.of(results.getWindow().getDecorView()).size() > 0);

            events.clear();
            loaded = null;
            repository.removeSavedSearch(search.getSearchUrl(), search.getSearchIdentifier());
            waitFor(() -> loaded != null);
            // Removal reports the removed URL first, then a reload that finds 0 searches.
            assertEquals("[removed /TX/Austin/, loaded 0]", events.toString());

            // removing it again: the server has no such search, and nothing changes
            events.clear();
            repository.removeSavedSearch(search.getSearchUrl(), search.getSearchIdentifier());
            // Nothing is expected here, so a fixed run stands in place of waitFor, and events must
            // still be empty afterwards: no error and no reload.
            AppStart.run(screen, 3000);
            assertEquals("[]", events.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signedOutTheListIsNotLoaded() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SavedSearchRepository repository = new SavedSearchRepository(LoaderManager.getInstance(screen));
        repository.setModelCallbacks(callbacks);
        repository.loadSavedSearches(true);
        // The assertion follows the call with no wait, so the null report is made before
        // loadSavedSearches returns.
        assertEquals("[loaded null]", events.toString());
        assertNull(loaded);
    }

    /** Signs the user in on the sign-in screen. */
    private static void signIn(String email, String password) throws Exception {
        Activity login = AppStart.start(LoginActivity.createIntent(RuntimeEnvironment.getApplication(),
                LoginActivity.LoginSource.PROFILE_VIEW));
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.close_button).performClick();
        AppStart.run(login, 5000);
    }

    @Test
    public void eachSignedInUserHasItsOwnSavedSearches() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SavedSearchRepository repository = new SavedSearchRepository(LoaderManager.getInstance(screen));
            repository.setModelCallbacks(callbacks);
            // The repository was created before the sign-in and still acts for whoever is signed
            // in at the time of each call.
            signIn("alex@example.com", "sunset-42");
            repository.saveSearch("/TX/Austin/", new SearchFilters("FOR_SALE", new SearchLocation("Austin", "TX", null, null, null, null), null));
            waitFor(() -> events.size() >= 1);

            signIn("sam@example.com", "harbor-17");
            repository.loadSavedSearches(true);
            waitFor(() -> loaded != null);
            // The second user gets an empty list, although the first user's search is on the
            // server.
            assertEquals(0, loaded.getSearchModels().size());

            loaded = null;
            signIn("alex@example.com", "sunset-42");
            repository.loadSavedSearches(true);
            waitFor(() -> loaded != null);
            // After signing back in, the first user's search is listed again, so searches are kept
            // per user.
            assertEquals("/TX/Austin/", loaded.getSearchModels().get(0).getSearchUrl());
        } finally {
            server.stop();
        }
    }
}

/*
 * Runs the new-homes widget's UpdateService by calling onHandleIntent directly, so the whole
 * update finishes before the assertions, then inspects what it left behind. The first test fixes
 * the place by name and reads the city, state and propertyid rows of the NewPropertyForSale
 * provider together with NewHomeListingsManager's count. The second turns on my-location with no
 * network provider and only checks that a fetch happened. Settings are written through
 * NewHomeListingsManager before the service is built, and the ApiServer runs around each test.
 */
package com.drarerio.android.widget.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.core.sync.DataCycleManager;
import com.drarerio.android.widget.newhome.provider.NewPropertyForSale;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-screen widget: its update fetches the new homes of its place from the API replacement,
 * keeps them in its provider with their count.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeWidgetTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void updateListsTheNewHomesOfItsPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With my-location off, the update uses the place saved by setCurrentLocation rather than
        // a GPS one.
        NewHomeListingsManager.setWidgetUseMyLocation(app, false);
        NewHomeListingsManager.setCurrentLocation(app, "Seattle, WA");

        NewHomeWidget.UpdateService service = Robolectric.buildService(NewHomeWidget.UpdateService.class).create().get();
        service.onHandleIntent(new Intent(app, NewHomeWidget.UpdateService.class));

        List<String> cities = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        try (Cursor homes = app.getContentResolver().query(NewPropertyForSale.NewProperties.CONTENT_URI,
                new String[] {"city", "state", "propertyid"}, null, null, null)) {
            while (homes.moveToNext()) {
                // Joins the two columns the way the place was written, so a row with Seattle and
                // WA reads Seattle, WA.
                cities.add(homes.getString(0) + ", " + homes.getString(1));
                ids.add(homes.getLong(2));
            }
        }
        // Requires at least one row, so the loop below cannot pass vacuously on an empty provider.
        assertTrue(cities.toString(), cities.size() > 0);
        for (String city : cities) {
            assertEquals("Seattle, WA", city);
        }
        // newest first: Seattle's newest home for sale in the data file
        assertEquals(Long.valueOf(1035), ids.get(0));
        // the count that the widget shows
        assertEquals(String.valueOf(cities.size()), NewHomeListingsManager.getTotalNewCount(app));
    }

    @Test
    public void withNoFixAndNoNetworkProviderTheSavedGpsPlaceIsSynced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewHomeListingsManager.setWidgetUseMyLocation(app, true);
        NewHomeListingsManager.setGpsLocation(app, "Seattle, WA");
        // Disabling the network provider leaves no way to get a fresh fix, so only the place saved
        // with setGpsLocation is available.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Called before onHandleIntent, so the update starts with local data that DataCycleManager
        // has marked stale.
        DataCycleManager.getInstance(app).makeLocalDataStale();

        NewHomeWidget.UpdateService service = Robolectric.buildService(NewHomeWidget.UpdateService.class).create().get();
        service.onHandleIntent(new Intent(app, NewHomeWidget.UpdateService.class));

        // the widget fetches the new homes of the place saved from an earlier fix
        assertTrue(NewHomeListingsManager.getHasFetchedHomeAtLeastOnce(app));
    }
}

/*
 * Checks the local-info map screen for a home, against a local API server that each test starts
 * and stops. Each test fetches a home's details from the server and has NearbyMapActivity.launch
 * build its intent from a plain activity. It then starts that intent and reads the map's marker
 * titles and the screen's text. The tab at index 2 switches to the schools layer, whose places are
 * added as markers beside the home's and listed in a panel. The tests cover opening on that layer
 * directly, closing the panel, replacing the home through a new intent, and a layer that fails to
 * load.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.ui.CustomIndicatorTabLayout;
import com.drarerio.javacore.api.DetailSearchAPI;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.model.DetailListingModel;
import com.google.android.gms.maps.ShownMarkers;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The local-info map of the data file's home 1001 (San Francisco), opened as the detail screen opens it. */
    private Activity open(int scoopType) throws Exception {
        // With scoop type 0 the map opens with only the home's marker; with 2 it opens with the
        // schools shown too, as the tests assert.
        return AppStart.run(AppStart.start(intent(1001L, scoopType)), 5000);
    }

    /** The intent with which a home's detail screen opens its local-info map. */
    private static Intent intent(long propertyId, int scoopType) throws Exception {
        // Fetches the home's details from the running server, so this needs the server up; the For
        // Sale type and the id select the listing.
        ListingAPIParams params = new ListingAPIParams();
        params.setIdt("For Sale");
        params.setPropertyId(propertyId);
        DetailSearchAPI api = (DetailSearchAPI) DrarerioAPIFactory.getInstance().getAPICaller(DrarerioAPIFactory.PROPERTY_DETAIL);
        api.setParams(params);
        DetailListingModel home = api.doAPICall().getDetailListingModel();
        // A plain activity is used as the caller. launch starts the map through it, and the
        // started intent is taken back from the shadow without running it, so each test decides
        // how to start it.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyMapActivity.launch(detail, home, scoopType);
        return shadowOf(detail).getNextStartedActivity();
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Titles are read from ShownMarkers for the whole window, in the order that class gives
        // them.
        for (Marker marker : ShownMarkers.of(activity.getWindow().getDecorView())) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void theMapShowsTheHomeAndTheSchoolsLayerShowsTheSchoolsAroundIt() throws Exception {
        Activity activity = open(0);
        assertEquals(List.of("$480,000"), titles(activity));

        CustomIndicatorTabLayout tabs = activity.findViewById(R.id.pdp_nav_tabs);
        // The tab at index 2 asks for the schools layer, which is loaded from the server, hence
        // the run.
        tabs.getTabAt(2).select();
        AppStart.run(activity, 5000);

        List<String> shown = titles(activity);
        assertTrue(shown.toString(), shown.contains("Glen Park Elementary"));
        assertTrue(shown.contains("$480,000"));
        assertFalse(shown.contains("Lincoln High"));
        // the panel lists the layer's places under its name
        List<String> text = AppStart.screenText(activity);
        // The panel's last three text items are its heading, its one place and the close button,
        // in that order.
        assertEquals(List.of("Schools", "Glen Park Elementary", "Close"), text.subList(text.size() - 3, text.size()));
    }

    @Test
    public void openedOnTheSchoolScoopItShowsTheSchoolsAndClosingThePanelReturnsToThePlainMap() throws Exception {
        Activity activity = open(2);
        assertTrue(titles(activity).contains("Glen Park Elementary"));

        activity.findViewById(R.id.map_layers_panel_close).performClick();
        AppStart.run(activity, 2000);

        // Closing the panel takes the school markers off and leaves only the home's.
        assertEquals(List.of("$480,000"), titles(activity));
        assertFalse(AppStart.screenText(activity).contains("Glen Park Elementary"));

        // back on the plain map, the schools tab opens the panel again
        CustomIndicatorTabLayout tabs = activity.findViewById(R.id.pdp_nav_tabs);
        tabs.getTabAt(2).select();
        AppStart.run(activity, 5000);
        List<String> text = AppStart.screenText(activity);
        assertEquals("Schools", text.get(text.size() - 3));
        assertEquals("Close", text.get(text.size() - 1));
    }

    @Test
    public void anotherHomeHandedToTheOpenMapTakesTheFirstHomesMarkersPlace() throws Exception {
        ActivityController<NearbyMapActivity> controller =
                Robolectric.buildActivity(NearbyMapActivity.class, intent(1001L, 0)).setup();
        AppStart.run(controller.get(), 5000);
        assertEquals(List.of("$480,000"), titles(controller.get()));

        // A new intent for home 1002 is delivered to the running activity. The list holding only
        // the second price shows the first home's marker was removed, not kept beside it.
        controller.newIntent(intent(1002L, 0));
        AppStart.run(controller.get(), 5000);
        assertEquals(List.of("$470,000"), titles(controller.get()));
    }

    @Test
    public void aLayerThatCannotBeLoadedSaysSoAndMarksNothing() throws Exception {
        Activity activity = open(0);
        // The server goes down after the map is open, so only the layer's fetch fails.
        server.stop();

        CustomIndicatorTabLayout tabs = activity.findViewById(R.id.pdp_nav_tabs);
        tabs.getTabAt(2).select();
        AppStart.run(activity, 5000);

        // The home's marker stays and no school marker is added.
        assertEquals(List.of("$480,000"), titles(activity));
        assertTrue(AppStart.screenText(activity).contains("Local info could not be loaded"));
    }
}

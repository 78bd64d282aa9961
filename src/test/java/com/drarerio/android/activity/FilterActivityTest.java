/*
 * Checks the filter screen against a local API server started fresh for each test with the default
 * data. openFilters searches a place from the free-text intent and taps the filter box, and choose
 * changes one spinner and waits for the count. The apply button's label carries that count, so
 * applyText reads it after each change. Applying leads to the results screen, where ShownMarkers
 * counts the homes on the map.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.srp.SearchIntentsKt;
import com.google.android.gms.maps.ShownMarkers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The filter screen: its spinners keep the filters, the server counts the homes they find as they
 * change, and applying them searches again.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Each test starts its own server on the default data and stopServer stops it, so counts
        // never depend on an earlier test.
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity openFilters(String place) throws Exception {
        // Up to 15000 ms for the search, then up to 10000 ms for the filter screen to open.
        Activity main = AppStart.run(AppStart.start(
                SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), place)), 15000);
        main.findViewById(R.id.srp_search_box_filter_container).performClick();
        Activity filters = AppStart.run(main, 10000);
        assertTrue(filters instanceof FilterActivity);
        return filters;
    }

    /**
     * setSelection sets off a count request, and the wait lets its reply update the apply label
     * before the caller reads it.
     */
    private static Activity choose(Activity filters, int spinnerId, int position) throws Exception {
        ((Spinner) filters.findViewById(spinnerId)).setSelection(position);
        return AppStart.run(filters, 5000);
    }

    private static String applyText(Activity filters) {
        return ((Button) filters.findViewById(R.id.filter_apply)).getText().toString();
    }

    @Test
    public void maxPriceNarrowsTheCountAndTheSearch() throws Exception {
        Activity filters = openFilters("Austin, TX");
        // Austin has six homes for sale; two of them cost $500k or less
        assertEquals("See 6 homes", applyText(filters));
        choose(filters, R.id.filter_max_price, 2);
        assertEquals("See 2 homes", applyText(filters));
        // The smaller square footage leaves no home, and resetting to position 0 below makes the
        // applied search use the price alone.
        choose(filters, R.id.filter_max_sqft_spinner, 1);
        assertEquals("See 0 homes", applyText(filters));
        choose(filters, R.id.filter_max_sqft_spinner, 0);

        filters.findViewById(R.id.filter_apply).performClick();
        Activity results = AppStart.run(filters, 15000);
        assertTrue(results instanceof MainActivity);
        // Two markers match the "See 2 homes" count shown before applying.
        assertEquals(2, ShownMarkers.of(results.getWindow().getDecorView()).size());
    }

    @Test
    public void rentalsCountAndFilterByTheRentSpinner() throws Exception {
        Activity main = AppStart.run(AppStart.start(
                SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Boston, MA")), 15000);
        ((Spinner) main.findViewById(R.id.srp_search_box_type)).setSelection(1);
        AppStart.run(main, 15000);
        main.findViewById(R.id.srp_search_box_filter_container).performClick();
        Activity filters = AppStart.run(main, 10000);

        // Boston has three homes for rent; two of them rent for $5,000 or less
        Spinner price = filters.findViewById(R.id.filter_max_price);
        // Position 4 is checked to read "$5,000" first, so the choice below is known to be that
        // price.
        assertEquals("$5,000", price.getAdapter().getItem(4).toString());
        assertEquals("See 3 homes", applyText(filters));
        choose(filters, R.id.filter_max_price, 4);
        assertEquals("See 2 homes", applyText(filters));

        filters.findViewById(R.id.filter_apply).performClick();
        Activity results = AppStart.run(filters, 15000);
        // The two rentals counted on the filter screen are the two marked on the map.
        assertEquals(2, ShownMarkers.of(results.getWindow().getDecorView()).size());
    }
}

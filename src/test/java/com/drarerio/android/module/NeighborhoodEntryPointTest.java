/*
 * Opens the detail screen by path for home 1001 against the local API server, checks the
 * neighbourhood name, home count and price range, then taps the module and checks that the search
 * it opens lists the neighbourhood's homes first.
 */
package com.drarerio.android.module;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The detail screen's neighbourhood module: the facts of the home's neighbourhood, computed from
 * the homes listed as it is there, and a tap searches the neighbourhood's homes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class NeighborhoodEntryPointTest {

    /**
     * A fresh server with the default data is used for each test.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity openDetail(String path) throws Exception {
        // Opens the detail screen from a path instead of a property id.
        return AppStart.run(AppStart.start(DetailActivity.createIntentForPath(RuntimeEnvironment.getApplication(), path)), 15000);
    }

    @Test
    public void showsTheHomesNeighborhoodAndATapSearchesIt() throws Exception {
        // The path ends with --1001, the default data's home at 2204 Pine St.
        Activity detail = openDetail("/p/ca/san-francisco/2204-pine-st-san-francisco-ca-94110--1001");

        List<String> text = AppStart.screenText(detail);
        assertTrue(text.toString(), text.contains("Mission"));
        // the Mission (zip 94110) has three homes for sale in the data file
        assertTrue(text.toString(), text.contains("3 homes for sale"));
        // The range runs from the cheapest to the dearest of those three homes, and its low end
        // equals the 480,000 of home 1001.
        assertTrue(text.toString(), text.contains("$480,000 - $660,000"));

        detail.findViewById(R.id.neighborhood_content).performClick();
        // The tap leaves the detail screen for the main search screen, which run returns.
        Activity main = AppStart.run(detail, 15000);
        assertTrue(main instanceof MainActivity);
        // Switches to the list so the header and cards become screen text.
        main.findViewById(R.id.srp_header_right_button).performClick();
        AppStart.run(main, 5000);
        List<String> results = AppStart.screenText(main);
        // the Mission's three homes for sale, then those nearby
        assertTrue(results.toString(), results.get(0).equals("3 Homes For Sale in Mission"));
        assertTrue(results.toString(), results.contains("2204 Pine St"));
    }
}

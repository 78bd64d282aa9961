/*
 * Robolectric test of the first-run picker: choosing rentals and a place and then searching must
 * hand over to the main screen, which runs that search against a local API server started before
 * and stopped after the test.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.session.SessionManager;
import com.google.android.gms.maps.ShownMarkers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewUserActivationPickerActivityTest {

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
    public void pickedPlaceAndKindOfHomeAreSearchedInTheMainScreen() throws Exception {
        Activity picker = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), NewUserActivationPickerActivity.class));
        picker.findViewById(R.id.activation_consumer_rent).performClick();
        ((EditText) picker.findViewById(R.id.activation_where)).setText("Seattle, WA");
        picker.findViewById(R.id.activation_search).performClick();

        // The picker finishes and the main screen takes over, so run returns a different activity
        // from the one it was given.
        Activity main = AppStart.run(picker, 10000);
        assertTrue(picker.isFinishing());
        assertTrue(main instanceof MainActivity);
        // the data file's three rentals in Seattle
        assertTrue(AppStart.screenText(main).containsAll(java.util.List.of("For Rent", "Seattle, WA")));
        // Three markers, one for each rental the data file has in Seattle.
        assertEquals(3, ShownMarkers.of(main.getWindow().getDecorView()).size());
        // The choice also stays in the session as the For Rent filter label.
        assertEquals(picker.getString(R.string.filter_for_rent), SessionManager.getSession().getLastSelection());
    }
}

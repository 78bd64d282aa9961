/*
 * Opens an Austin, TX search, switches to the list, finds the first card with a menu button and
 * triggers that menu's share item, then checks the intent the activity starts: a chooser wrapping
 * an ACTION_SEND whose text is a fixed sentence followed by the home's page address. The ApiServer
 * is started before and stopped after each test.
 */
package com.drarerio.android.srp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Sharing a home from its card's menu in the search list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class ShareTest {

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
    public void cardMenuSharesTheHomesPage() throws Exception {
        Activity main = AppStart.run(AppStart.start(SearchIntentsKt.createFreeTextIntent(
                RuntimeEnvironment.getApplication(), "Austin, TX")), 15000);
        main.findViewById(R.id.srp_header_right_button).performClick();
        AppStart.run(main, 5000);
        RecyclerView list = main.findViewById(R.id.fragment_srp_list_recyclerview);
        android.view.View card = list.getChildAt(0);
        // Steps through the RecyclerView's children from the first until one holds
        // property_card_menu, skipping those that do not.
        while (card.findViewById(R.id.property_card_menu) == null) {
            card = list.getChildAt(list.indexOfChild(card) + 1);
        }

        card.findViewById(R.id.property_card_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not clicked through its window; the listener the card registered is fetched
        // from the shadow and called with the share item directly.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.property_desc_share));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The address must lie under the Austin, TX path of the home pages, with at least one more
        // character naming the home itself.
        assertTrue(text, text.matches("Take a look at this home: https://www\\.drarerio\\.com/p/tx/austin/.+"));
    }
}

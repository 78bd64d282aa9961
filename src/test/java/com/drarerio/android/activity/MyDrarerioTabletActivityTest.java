package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class MyDrarerioTabletActivityTest {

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
    public void aSavedHomeIsListedAndATapShowsItsDetailsInThePane() throws Exception {
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.drarerio.android.bundle.propertyId", 1002L);
        Activity detail = AppStart.run(AppStart.start(detailIntent), 15000);
        detail.findViewById(R.id.menu_item_save).performClick();
        AppStart.run(detail, 2000);

        Activity account = AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MyDrarerioTabletActivity.class)), 5000);
        ListView list = account.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View pane = account.findViewById(R.id.property_detail_fragment);
        assertEquals(View.GONE, pane.getVisibility());

        list.getChildAt(0).performClick();
        assertTrue(AppStart.run(account, 15000) == account);
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertTrue(AppStart.screenText(account).contains("995 Park Ave, San Francisco, CA 94114"));
    }
}

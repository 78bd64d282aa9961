/*
 * Drives the home detail screen end to end against the local API server. It opens the screen from
 * a search-list card, by a numeric property id extra, or by a path, then reads its text and clicks
 * through saving, the offer button, the photo gallery, the floor plans and the error state. The
 * very tall screen qualifier lets modules far down the page be laid out, so screenText and
 * findViewById can reach them without scrolling. Every test gets a fresh server with the default
 * data; the error test also stops it part-way through to simulate an unreachable server.
 */
package com.drarerio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import app.core.data.local.saved.homes.SavedHomesStore;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.activity.FullScreenFloorplanGalleryActivity;
import com.drarerio.android.srp.SearchIntentsKt;
import com.drarerio.android.ui.CustomIndicatorTabLayout;
import com.drarerio.android.ui.ExpandableHeaderLayout;
import com.drarerio.core.content.manager.syncable.SavedListingManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The 4000dp height keeps every detail module on screen at once, so the checks below can see
 * modules far down the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class PropertyDetailFragmentTest {

    /**
     * Started before and stopped after every test; the error test also stops it early.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Prices, addresses, schools and plans asserted below all come from this default data set.
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The search list of the search URL, with the card of the home at the address clicked. */
    private static Activity openCard(String searchUrl, String address) throws Exception {
        // The search URL becomes a launch intent, and the activity AppStart.run returns is what
        // the card lookup below works on.
        Activity main = AppStart.run(AppStart.start(SearchIntentsKt.createUrlIntent(RuntimeEnvironment.getApplication(), searchUrl)), 15000);
        // Switches the search screen to its list, whose recycler view is then scanned for the
        // card.
        main.findViewById(R.id.srp_header_right_button).performClick();
        AppStart.run(main, 5000);
        RecyclerView list = main.findViewById(R.id.fragment_srp_list_recyclerview);
        // Only the cards currently laid out as children are scanned, so a card beyond them ends in
        // the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.property_card_address);
            // Matches the whole street line exactly; a card without an address view is skipped.
            if (text != null && text.getText().toString().equals(address)) {
                list.getChildAt(i).performClick();
                // What run returns after the click is the screen the card opened, which the
                // callers expect to be the detail screen.
                return AppStart.run(main, 15000);
            }
        }
        // Reached when no laid-out card shows the address, including when the list is empty.
        throw new AssertionError("No card of " + address);
    }

    @Test
    public void aCardOfTheSearchListOpensTheDetailsOfItsHome() throws Exception {
        Activity detail = openCard("/CA/San_Francisco/", "2204 Pine St");
        assertTrue(detail instanceof DetailActivity);

        List<String> text = AppStart.screenText(detail);
        // screenText gives one string per shown text, and contains needs an exact match, so every
        // expected value must be the full text of one view.
        assertTrue(text.toString(), text.contains("$480,000"));
        assertTrue(text.toString(), text.contains("2204 Pine St, San Francisco, CA 94110"));
        // facts of the data file and computed ones, the description, the price history, open houses
        // and the mortgage
        assertTrue(text.toString(), text.contains("Single Family Home"));
        // The year is matched as a whole text of its own.
        assertTrue(text.toString(), text.contains("1924"));
        // 5,760 equals 1.2% of the 480,000 price.
        assertTrue(text.toString(), text.contains("$5,760/yr")); // taxes: a home for sale
        // 480000 / 1800 is 266.67, and the expected value is $266, so the cents are dropped rather
        // than rounded up.
        assertTrue(text.toString(), text.contains("$266")); // price per sqft: 480000 / 1800, in whole dollars
        // The description is checked through its content description instead of the screen text.
        assertEquals("Single Family Home with 3 bedrooms and 1.5 baths in San Francisco.",
                detail.findViewById(R.id.detail_description_text).getContentDescription().toString());
        // Date and event are separated by two spaces in the history row.
        assertTrue(text.toString(), text.contains("2019-05-14  Sold"));
        // The open house is shown as a short weekday, month and day.
        assertTrue(text.toString(), text.contains("Sat, Dec 19"));
        // the monthly payment of a 30-year loan of 80% of the price at 6.5%
        assertTrue(text.toString(), text.contains("$2,427/mo"));
        // the schools close by, a tab per level: the elementary school first, the middle school on its tab
        assertTrue(text.toString(), text.contains("Glen Park Elementary"));
        // Only the elementary level is shown until the second schools tab is selected; this checks
        // the text captured before the switch.
        assertFalse(text.toString(), text.contains("James Denman Middle"));
        ((CustomIndicatorTabLayout) detail.findViewById(R.id.ndp_schools_nav_tabs)).getTabAt(1).select();
        // The tab switch needs the app to run before the new level appears, and screenText is read
        // again because the earlier list is a snapshot.
        AppStart.run(detail, 2000);
        assertTrue(AppStart.screenText(detail).contains("James Denman Middle"));
        assertFalse(text.toString(), text.contains("Selling? Get an offer on your home")); // no offers in San Francisco
        // Every module loaded, so the error view stays hidden.
        assertFalse(detail.findViewById(R.id.error_message).isShown());
    }

    @Test
    public void theToolbarsHeartSavesTheHomeAndUnsavesItAgain() throws Exception {
        // Home 1002 is saved under "home-1002" in SavedListingManager and as ("1002", "APARTMENT")
        // in SavedHomesStore, so each step checks both stores.
        Activity detail = openDetail(1002);
        View save = detail.findViewById(R.id.menu_item_save);
        // The heart must be visible in the toolbar for the clicks below to reach it.
        assertTrue(save.isShown());
        // The home starts unsaved, which makes the first click a save and the second one an
        // unsave.
        assertFalse(SavedListingManager.getInstance().isSaved("home-1002"));

        save.performClick();
        AppStart.run(detail, 2000);
        // After the first click, the save is present in both stores.
        assertTrue(SavedListingManager.getInstance().isSaved("home-1002"));
        assertTrue(SavedHomesStore.getInstance().isSaved("1002", "APARTMENT"));

        save.performClick();
        AppStart.run(detail, 2000);
        // A second click on the same view reverses the save in both stores.
        assertFalse(SavedListingManager.getInstance().isSaved("home-1002"));
        assertFalse(SavedHomesStore.getInstance().isSaved("1002", "APARTMENT"));
    }

    @Test
    public void anOfferShowsWhereTheDataFileOffersOneAndItsButtonOpensItsPage() throws Exception {
        // Home 1010 is expected to carry an offer in the data file, unlike the San Francisco home
        // above.
        Activity detail = openDetail(1010); // a home for sale in Austin
        assertTrue(AppStart.screenText(detail).contains("Selling? Get an offer on your home"));
        detail.findViewById(R.id.zillow_offers_cta).performClick();
        // The button starts a plain VIEW intent on the page URL from the data file.
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://offers.homes.example/start", page.getDataString());
    }

    /** The details of the home with the property id, opened as the older screens open them. */
    private static Activity openDetail(int propertyId) throws Exception {
        // The cast makes putExtra store a long, since Bundle returns the default rather than an
        // int stored under the key when a long is asked for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.drarerio.android.bundle.propertyId", (long) propertyId);
        // Launches the detail activity directly and waits for its content before the test reads
        // it.
        return AppStart.run(AppStart.start(intent), 15000);
    }

    @Test
    public void theHeaderPhotoOpensTheGalleryOnTheHomesPhotosAndBackReturnsToTheDetails() throws Exception {
        // Home 1001 has two photos in the data file, which the count assertions below rely on.
        DetailActivity detail = (DetailActivity) openDetail(1001);
        detail.findViewById(R.id.detail_header_photo).performClick();
        AppStart.run(detail, 5000);

        // The gallery is a child of the detail fragment, so it is looked up in that fragment's
        // child manager and not in the activity's.
        PropertyDetailFragment fragment = (PropertyDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        DialogFragment gallery = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("photo_grid_gallery");
        assertNotNull(gallery);
        // Added is not enough; the dialog must also be showing.
        assertTrue(gallery.getDialog().isShowing());
        RecyclerView grid = gallery.requireView().findViewById(R.id.pdp_photo_grid_gallery_recycler_view);
        // the header with the count, then the home's two photos
        assertEquals(3, grid.getAdapter().getItemCount());
        // The header is the first child of the grid.
        assertEquals("2 photos", ((TextView) grid.getChildAt(0).findViewById(R.id.pdp_gallery_header_count)).getText().toString());

        // a photo opens full screen over the details; back closes it
        grid.getChildAt(2).performClick();
        // Tapping the third child, the second photo, has to be run before the full-screen view
        // exists.
        AppStart.run(detail, 5000);
        // Opening a photo dismisses the gallery dialog, so back from the photo returns to the
        // details and not to the grid.
        assertFalse(gallery.isAdded());
        View photo = detail.findViewById(R.id.ndp_fullscreen_photo_view);
        assertNotNull(photo);
        assertTrue(photo.isShown());
        // The first back removes the full-screen photo view without finishing the activity, as
        // checked next.
        detail.onBackPressed();
        AppStart.run(detail, 5000);
        assertNull(detail.findViewById(R.id.ndp_fullscreen_photo_view));
        assertFalse(detail.isFinishing());

        // back in the gallery closes it
        detail.findViewById(R.id.detail_header_photo).performClick();
        AppStart.run(detail, 5000);
        // Reopening creates a new gallery instance, so the old reference would point at the
        // dismissed one.
        gallery = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("photo_grid_gallery");
        // Back is sent to the dialog itself, which must remove the fragment and leave the detail
        // scroll view showing.
        gallery.getDialog().onBackPressed();
        AppStart.run(detail, 5000);
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("photo_grid_gallery"));
        assertTrue(detail.findViewById(R.id.detail_scroll_view).isShown());
    }

    @Test
    public void aRentalsFloorPlansShowByBedroomsAndAPlanOpensFullScreen() throws Exception {
        // Home 1003 is a rental with two floor plans in the data file.
        Activity detail = openDetail(1003); // a rental with two plans of the data file
        View title = detail.findViewById(R.id.detail_module_title_floor_plans);
        // The plans stay hidden until the module title and then the group's first child are
        // clicked.
        assertFalse(AppStart.screenText(detail).contains("2 Beds"));
        title.performClick();
        // The ExpandableHeaderLayout is found among the title's siblings; if none is there, group
        // stays null and the click below throws.
        ViewGroup card = (ViewGroup) title.getParent();
        ExpandableHeaderLayout group = null;
        // The loop stops at the first ExpandableHeaderLayout found.
        for (int i = 0; group == null && i < card.getChildCount(); i++) {
            group = card.getChildAt(i) instanceof ExpandableHeaderLayout ? (ExpandableHeaderLayout) card.getChildAt(i) : null;
        }
        group.getChildAt(0).performClick();
        // The expansion appears only after the app runs.
        AppStart.run(detail, 2000);
        List<String> text = AppStart.screenText(detail);
        assertTrue(text.toString(), text.contains("2 Beds"));
        // The range spans the lowest and highest rent of the plans in that bedroom group.
        assertTrue(text.toString(), text.contains("$2,500 - $2,900/mo"));
        // One view holds the plan name and its baths and area on two lines, hence the newline
        // inside the expected text.
        assertTrue(text.toString(), text.contains("Plan B\n3.5 ba / 1,400 sqft"));

        // a plan's Request info opens the rental's lead form about the plan over the details
        group.getChildAt(1).findViewById(R.id.request_info_button).performClick();
        // After a plan's Request info is clicked, the lead form is added to the activity's manager
        // under "lead_form_dialog_tag".
        AppStart.run(detail, 5000);
        DialogFragment form = (DialogFragment) ((DetailActivity) detail).getSupportFragmentManager().findFragmentByTag("lead_form_dialog_tag");
        assertTrue(String.valueOf(form), form instanceof CommunityContactFragment);
        // The prefilled message names Plan A, which shows that the group's second child is Plan A.
        assertEquals("I am interested in 2373 Maple Ave, San Francisco. Plan A",
                ((TextView) form.requireView().findViewById(R.id.lead_form_field_message)).getText().toString());

        group.getChildAt(1).findViewById(R.id.floor_plan_thumb).performClick();
        // Clicking the thumbnail starts a new activity, and run returns it as the one in front.
        Activity plan = AppStart.run(detail, 5000);
        assertTrue(plan instanceof FullScreenFloorplanGalleryActivity);
        // The plan is shown in the same full-screen photo view that the gallery uses.
        assertTrue(plan.findViewById(R.id.ndp_fullscreen_photo_view).isShown());
        TextView request = plan.findViewById(R.id.full_screen_gallery_request_info_button);
        assertTrue(request.isShown());
        assertEquals("Request info", request.getText().toString());
        // it asks about the plan in the rental's lead form
        request.performClick();
        AppStart.run(plan, 5000);
        // Here the lead form is added to the floor-plan activity's own manager, not to the detail
        // activity's.
        assertNotNull(((FullScreenFloorplanGalleryActivity) plan).getSupportFragmentManager().findFragmentByTag("lead_form_dialog_tag"));
    }

    @Test
    public void anUnknownPathShowsTheErrorStateAndSoDoesAnUnreachableServer() throws Exception {
        // The path ends in an id of 999, which the default data has no home for.
        Activity detail = AppStart.run(AppStart.start(DetailActivity.newIntent(RuntimeEnvironment.getApplication(),
                "/p/ca/san-francisco/1-nowhere-st-san-francisco-ca-94110--999")), 15000);
        assertShowsError(detail);

        // After the server stops, a home that opens normally elsewhere must show the same error.
        server.stop();
        assertShowsError(openDetail(1001));
    }

    /**
     * Checks the error text and that the detail content stays hidden.
     */
    private static void assertShowsError(Activity detail) {
        View error = detail.findViewById(R.id.error_message);
        assertTrue(error.isShown());
        assertEquals(detail.getString(R.string.detail_not_found), ((TextView) error).getText().toString());
        assertFalse(detail.findViewById(R.id.detail_scroll_view).isShown());
    }
}

/*
 * Runs search scenarios under Robolectric against an ApiServer started before and stopped after
 * each test: free-text and URL searches, the map's markers and home count, the list's sort order,
 * the empty-result view, the server's messages for rejected places, and hiding cards with undo.
 * Results are read from the map through ShownMarkers and from the list by scanning the
 * RecyclerView's attached children. The tall screen from @Config lets every card be laid out at
 * once. Small helpers walk the view tree to find cards and dialog lists.
 */
package com.drarerio.android.srp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.MainActivity;
import com.drarerio.android.propertycard.PropertyCardViewHolder;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.google.android.gms.maps.ShownMarkers;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import favorites.FavoriteHomeChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class SearchTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity search(Intent intent) throws Exception {
        // Starts the intent, passes 15000 to AppStart.run and returns the activity it gives back.
        return AppStart.run(AppStart.start(intent), 15000);
    }

    private static List<String> cardTexts(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.fragment_srp_list_recyclerview);
        List<String> texts = new ArrayList<>();
        // Collects the text of view id from each attached child in display order; children lacking
        // that view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void cityResultsShowOnTheMapAndInTheListInTheSortAsked() throws Exception {
        Intent intent = SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Austin, TX");
        Activity main = search(intent);
        assertTrue(main instanceof MainActivity);

        // Austin has six homes for sale in the data file: one marker each
        List<Marker> markers = ShownMarkers.of(main.getWindow().getDecorView());
        assertEquals(6, markers.size());

        // Shows the list and runs the activity before the sort button is used.
        main.findViewById(R.id.srp_header_right_button).performClick();
        AppStart.run(main, 5000);
        main.findViewById(R.id.srp_header_sort_by).performClick();
        Dialog sortDialog = ShadowDialog.getLatestDialog();
        assertNotNull(sortDialog);
        // The sort choices are the first ListView found in the latest dialog's view tree.
        ListView choices = findListView(sortDialog.getWindow().getDecorView());
        choices.performItemClick(null, 1, 1); // Price (Low to High)
        AppStart.run(main, 5000);

        List<String> prices = cardTexts(main, R.id.property_card_price);
        assertEquals(6, prices.size());
        List<Long> values = new ArrayList<>();
        for (String price : prices) {
            // Keeps only the digits of each shown price, so "$325,000" parses as 325000.
            values.add(Long.parseLong(price.replaceAll("\\D", "")));
        }
        List<Long> sorted = new ArrayList<>(values);
        // A null comparator sorts in natural order, so the check passes only if the shown prices
        // were already ascending; equal prices still pass.
        sorted.sort(null);
        assertEquals(sorted, values);
        for (String city : cardTexts(main, R.id.property_card_city)) {
            // Each card's city line must begin with the city that was searched.
            assertTrue(city, city.startsWith("Austin, TX"));
        }
    }

    @Test
    public void searchMatchingNothingShowsTheNoResultsItem() throws Exception {
        // Austin has no home with nine bedrooms
        Intent intent = SearchIntentsKt.createUrlIntent(RuntimeEnvironment.getApplication(), "/TX/Austin/9p_beds/");
        Activity main = search(intent);
        assertEquals(0, ShownMarkers.of(main.getWindow().getDecorView()).size());

        main.findViewById(R.id.srp_header_right_button).performClick();
        AppStart.run(main, 5000);
        // With no markers and no cards, the no-result body must be both present and shown.
        assertTrue(cardTexts(main, R.id.property_card_price).isEmpty());
        assertNotNull(main.findViewById(R.id.srp_list_no_result_body));
        assertTrue(main.findViewById(R.id.srp_list_no_result_body).isShown());
    }

    @Test
    public void theMapCountsNoHomesWhenASearchMatchesNothing() throws Exception {
        Activity main = search(SearchIntentsKt.createUrlIntent(RuntimeEnvironment.getApplication(), "/TX/Austin/9p_beds/"));
        TextView count = main.findViewById(R.id.fragment_srp_map_home_count);
        // When nothing matches, the map's count line shows the srp_map_no_homes_found string.
        assertEquals(main.getString(R.string.srp_map_no_homes_found), count.getText().toString());
    }

    @Test
    public void placesTheServerRejectsExplainWhy() throws Exception {
        Activity unknown = search(SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Springfield, ZZ"));
        // A place the server rejects shows the invalid-location text, and a bare state shows the
        // zoomed-out text; both are looked for in the whole screen text.
        assertTrue(AppStart.screenText(unknown).contains(unknown.getString(R.string.err_invalid_location)));

        Activity wholeState = search(SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "TX"));
        assertTrue(AppStart.screenText(wholeState).contains(wholeState.getString(R.string.srp_zoomed_out)));
    }

    /** The typed home ids of the list's cards. */
    private static List<String> cardHomeIds(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.fragment_srp_list_recyclerview);
        List<String> ids = new ArrayList<>();
        // Reads only attached children whose holder is a PropertyCardViewHolder, in layout order.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof PropertyCardViewHolder) {
                ids.add(((PropertyCardViewHolder) holder).getItem().getTypedHomeId());
            }
        }
        return ids;
    }

    /** Hides the first card whose home is not hidden yet, through its menu; gives its typed home id. */
    private static String hideACard(Activity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.fragment_srp_list_recyclerview);
        // Walks the attached children until it finds a card whose home FavoriteHomeChecker does
        // not already mark, so a second call picks a different home from the first.
        for (int i = 0; ; i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof PropertyCardViewHolder
                    && !FavoriteHomeChecker.INSTANCE.isFavorite(((PropertyCardViewHolder) holder).getItem().getTypedHomeId())) {
                PropertyCardViewHolder card = (PropertyCardViewHolder) holder;
                String typedHomeId = card.getItem().getTypedHomeId();
                card.getMenuButton().performClick();
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                // Fires the menu's listener with the hide item directly, then runs the activity so
                // the list can drop the card.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.property_desc_hide));
                AppStart.run(main, 3000);
                return typedHomeId;
            }
        }
    }

    @Test
    public void undoingTheFirstOfTwoHiddenHomesShowsThatHomeAgain() throws Exception {
        // Marks the user logged in through UserPreferences before searching, as the card-hiding
        // test in SavedHomesTest also does.
        new UserPreferences(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        Activity main = search(SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Austin, TX"));
        main.findViewById(R.id.srp_header_right_button).performClick();
        AppStart.run(main, 5000);
        String first = hideACard(main);
        String second = hideACard(main);
        // Neither hidden home is still among the attached cards.
        assertFalse(cardHomeIds(main).contains(first) || cardHomeIds(main).contains(second));

        FavoriteHomeChecker.INSTANCE.setFavorite(first, false); // what the snackbar's undo does
        AppStart.run(main, 3000);
        // Clearing only the first home's mark brings its card back, while the second home stays
        // hidden.
        assertTrue(cardHomeIds(main).contains(first));
        assertFalse(cardHomeIds(main).contains(second));
    }

    private static ListView findListView(android.view.View view) {
        // Searches depth first for the first ListView in the tree and returns null if there is
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Exercises collaboration boards: creating a board with a home and inviting members, the picker
 * that puts a home on a board and takes it off, and how board cards, guests and signed-out users
 * are handled. Tests that need data start their own local API server inside the test, stop it in a
 * finally block, sign in, and fetch a home in Austin through the search API. Results are checked
 * on screen, then through the app's request queue and the device's ContentStore after a sync or a
 * picker action has written there.
 */
package com.drarerio.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.android.volley.toolbox.RequestFuture;
import com.drarerio.android.AppStart;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.R;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.activity.MainActivity;
import com.drarerio.android.activity.ManageBoardActivity;
import com.drarerio.android.activity.NotificationDetailGridActivity;
import com.drarerio.android.ui.CollaborationBoardCardLayout;
import com.drarerio.core.content.store.ContentStore;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.api.request.BoardRequest;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.collaboration.BoardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screen size is fixed, so layouts and the drawn card below come out the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class BoardsTest {

    /**
     * Returns the first For Sale result for Austin, TX from the running server; an empty result
     * throws when the first element is read.
     */
    private static SearchListingModel aHomeInAustin() throws Exception {
        ListingAPIParams params = new ListingAPIParams();
        params.setIdt("For Sale");
        params.setCity("Austin");
        params.setState("TX");
        PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance().getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
        api.setParams(params);
        return api.doAPICall().getSearchListingModel()[0];
    }

    @Test
    public void aBoardIsCreatedWithAHomeAndItsMembersInvited() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            AppStart.signIn();
            SearchListingModel home = aHomeInAustin();
            Intent intent = ManageBoardActivity.createListingBoardIntent(RuntimeEnvironment.getApplication(), "Weekend homes", home);
            FragmentActivity screen = (FragmentActivity) AppStart.start(intent);
            EditText title = screen.findViewById(R.id.manage_board_title);
            assertEquals("Weekend homes", title.getText().toString());
            // a board without a name is refused: the form stays, to be saved again
            title.setText(" ");
            screen.findViewById(R.id.manage_board_save).performClick();
            AppStart.run(screen, 3000);
            // A title of a single space counts as empty. The button can still be pressed, and the
            // invite screen was never added.
            assertTrue(screen.findViewById(R.id.manage_board_save).isEnabled());
            assertNull(screen.findViewById(R.id.invite_board_user_emails));

            title.setText("Weekend homes");
            screen.findViewById(R.id.manage_board_save).performClick();
            AppStart.run(screen, 5000);

            // The result code is set once the board is saved, while the activity stays open on the
            // invite step.
            assertEquals(ManageBoardActivity.RESULT_PROPERTY_SAVED, shadowOf(screen).getResultCode());
            EditText emails = screen.findViewById(R.id.invite_board_user_emails);
            assertNotNull("the invite screen follows", emails);
            emails.setText("not an email");
            screen.findViewById(R.id.invite_board_user_send).performClick();
            // The invalid address gets its error on the field right away, with no run in between.
            assertNotNull(emails.getError());
            // an address ended with a comma becomes a chip; the one being typed is sent too
            emails.setText("sam@example.com,");
            // Idling the main looper lets the field turn the comma-ended address into exactly one
            // ImageSpan chip.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, emails.getText().getSpans(0, emails.length(), android.text.style.ImageSpan.class).length);
            emails.append("kim@example.com");
            screen.findViewById(R.id.invite_board_user_send).performClick();
            Intent next = null;
            // The invite request finishes off the main thread, so this polls for up to 5000 ms,
            // idling the looper and sleeping 20 ms each turn, until a started activity is
            // recorded. If none comes, next stays null and the check below throws.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).peekNextStartedActivity();
                Thread.sleep(20);
            }
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            // the server keeps the board, with the home and the invited members: adding the home again keeps one
            String boardId = screen.getSupportFragmentManager().findFragmentByTag(ManageBoardActivity.TAG_FRAGMENT_INVITE_BOARD_USER)
                    .requireArguments().getString("com.drarerio.android.bundle.board_id");
            RequestFuture<BoardModel> future = RequestFuture.newFuture();
            // Adds the same home again straight through the app's request queue; the board
            // returned is then checked for a single property.
            DrarerioApplication.getRequestQueue().add(BoardRequest.addHome(boardId, home.getPropertyId(), future, future));
            // Volley delivers the reply on the main thread, so the loop idles the main looper
            // until the future completes; this loop has no time limit.
            while (!future.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            BoardModel board = future.get();
            assertEquals("Weekend homes", board.getTitle());
            assertTrue(board.isOwner());
            assertEquals(1, board.getPropertyCount());
            assertEquals(home.getPropertyId(), board.getProperties().get(0).getListing().getPropertyId());
            // Two invited users. Their names equal the parts of the two addresses before the @,
            // and each is still pending.
            assertEquals(2, board.getUsers().length);
            java.util.Set<String> names = new java.util.HashSet<>();
            for (com.drarerio.javacore.model.collaboration.BoardUser user : board.getUsers()) {
                names.add(user.getName());
                assertEquals("pending", user.getStatus());
            }
            assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("sam", "kim")), names);
            // the refused save left no board on the server: the user's boards synced are this one
            com.drarerio.core.sync.CollabSyncService.startSyncIfIdle(screen);
            // The sync runs in the background; the run gives it time to write the user's boards
            // into ContentStore.
            AppStart.run(screen, 5000);
            assertEquals(1, ContentStore.getBoards(screen, 15).size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePickerPutsAHomeOnANewBoardAndTakesItOffAgain() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            AppStart.signIn();
            SearchListingModel home = aHomeInAustin();
            NotificationDetailGridActivity screen = (NotificationDetailGridActivity) AppStart.start(
                    new Intent(RuntimeEnvironment.getApplication(), NotificationDetailGridActivity.class));
            // The null second argument is passed as-is. The run then waits for the picker to
            // create the board and sync it.
            screen.showBoardSelector(home, null);
            AppStart.run(screen, 5000);
            // with no board yet, the picker made one with the home, and synced it to the device
            java.util.List<BoardModel> boards = ContentStore.getBoards(screen, 15);
            assertEquals(1, boards.size());
            assertEquals("Saved homes", boards.get(0).getTitle());
            assertTrue(ContentStore.isOnBoard(screen, boards.get(0).getId(), home.getPropertyId()));
            // done with nothing else changed: the new board's invitations follow
            screen.findViewById(R.id.fragment_collab_board_select_done).performClick();
            // The run returns the screen the done tap opened, which must be the board screen for
            // the new board's id.
            Activity invite = AppStart.run(screen, 5000);
            assertTrue(invite instanceof ManageBoardActivity);
            assertEquals(boards.get(0).getId(), invite.getIntent().getStringExtra("com.drarerio.android.bundle.board_id"));

            // opened again, the board shows the home on it; a tap and done take it off, on the server too
            screen.showBoardSelector(home, null);
            AppStart.run(screen, 5000);
            // the panel names the home by its number and street name, each once
            assertEquals("Save " + home.getStreetNumber() + " " + home.getStreetName() + " to a board",
                    ((android.widget.TextView) screen.findViewById(R.id.collaboration_select_board)).getText().toString());
            // One card for the single board. Tapping it takes the home off, and done sends the
            // change.
            RecyclerView cards = screen.findViewById(R.id.fragment_collab_board_select_recyclerview);
            assertEquals(1, cards.getChildCount());
            cards.getChildAt(0).performClick();
            screen.findViewById(R.id.fragment_collab_board_select_done).performClick();
            AppStart.run(screen, 5000);
            // After the change is sent, the device store no longer has the home on the board.
            assertFalse(ContentStore.isOnBoard(screen, boards.get(0).getId(), home.getPropertyId()));
        } finally {
            server.stop();
        }
    }

    /**
     * Native graphics mode makes the card paint real pixels, so the bitmap below can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReusedCardGivenABoardWithoutPictureShowsNoEarlierPicture() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            CollaborationBoardCardLayout card = new CollaborationBoardCardLayout(screen);
            // A fixed 300 by 300 size makes the pixel at 150,150 the card's center.
            screen.setContentView(card, new ViewGroup.LayoutParams(300, 300));
            // bound as the picker binds its cards: a board's picture, then, reused, a board without one
            card.setImageUrl(server.url() + "/photos/board.png");
            card.setImageUrl("");
            // The run gives the first picture's download time to finish; had it still been
            // painted, the center would differ.
            AppStart.run(screen, 3000);
            Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(drawn));
            // The center must be the secondary color, not a pixel of the earlier picture.
            assertEquals(screen.getColor(R.color.drarerio_secondary_color), drawn.getPixel(150, 150));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGuestOpeningThePickerIsSentToSignIn() {
        // No server is started and nobody signs in; an empty listing model is enough, since the
        // guest is sent away.
        NotificationDetailGridActivity screen = (NotificationDetailGridActivity) AppStart.start(
                new Intent(RuntimeEnvironment.getApplication(), NotificationDetailGridActivity.class));
        screen.showBoardSelector(new SearchListingModel(), null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheBoardScreenCloses() {
        // Nobody is signed in, so the screen finishes during setup.
        ManageBoardActivity screen = Robolectric.buildActivity(ManageBoardActivity.class,
                ManageBoardActivity.createNamedBoardIntent(RuntimeEnvironment.getApplication(), "Mine")).setup().get();
        assertTrue(screen.isFinishing());
    }
}

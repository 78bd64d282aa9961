/*
 * Hosts board creation, editing and invitation, choosing the starting fragment from intent extras.
 * The four factory methods set different extras. One passes a board model for editing. One passes
 * a name for creating. One passes a name plus a listing for creating around that listing. One
 * passes a board id with an auto-create flag to go straight to invitations. onCreate adds a
 * fragment only when neither tagged fragment already exists, so a recreated activity keeps its
 * restored fragment instead of stacking a new one. The screen closes on resume whenever no user is
 * logged in.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.InviteBoardListener;
import com.drarerio.android.fragment.InviteBoardUserFragment;
import com.drarerio.android.fragment.ManageBoardFragment;
import com.drarerio.android.fragment.ManageBoardListener;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.core.user.UserSession;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.collaboration.BoardModel;

public class ManageBoardActivity extends BaseActivity implements InviteBoardListener, ManageBoardListener {
    public static final int RESULT_PROPERTY_SAVED = 1000;
    public static final int RESULT_BOARD_CREATED = 1001;

    /**
     * Tags let onCreate find a fragment already present after recreation and let replacements
     * reuse the same slot.
     */
    public static final String TAG_FRAGMENT_INVITE_BOARD_USER = "InviteBoardUser";
    public static final String TAG_FRAGMENT_MANAGE_BOARD = "ManageBoard";
    /**
     * True when a board model arrived in the intent; set only in onCreate when a manage fragment
     * is first added.
     */
    private boolean isEditMode;
    /**
     * Listing from the intent, or null; handed on to the invite fragment by showInviteFragment.
     */
    private SearchListingModel listingModel;

    public static Intent createEditIntent(final Context context, BoardModel boardModel) {
        Intent intent = new Intent(context, ManageBoardActivity.class);
        intent.putExtra("com.drarerio.android.bundle.board", boardModel);
        return intent;
    }

    public static Intent createNamedBoardIntent(final Context context, String name) {
        Intent intent = new Intent(context, ManageBoardActivity.class);
        intent.putExtra("com.drarerio.android.bundle.board_name", name);
        return intent;
    }

    public static Intent createListingBoardIntent(final Context context, String name, SearchListingModel listingModel) {
        Intent intent = new Intent(context, ManageBoardActivity.class);
        // Stores an empty board id beside the name and listing; without the auto-create flag,
        // onCreate still takes the create path.
        intent.putExtra("com.drarerio.android.bundle.board_id", "");
        intent.putExtra("com.drarerio.android.bundle.board_name", name);
        intent.putExtra("com.drarerio.android.bundle.board_property", listingModel);
        return intent;
    }

    /**
     * With the auto-create flag set, onCreate shows the invite fragment for this board id instead
     * of the manage fragment.
     */
    public static Intent createAutoCreateIntent(final Context context, String boardId) {
        Intent intent = new Intent(context, ManageBoardActivity.class);
        intent.putExtra("com.drarerio.android.bundle.board_id", boardId);
        intent.putExtra("com.drarerio.android.bundle.board_autocreate", true);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_board);

        // Defaults used only when the intent is null; getStringExtra returns null for an absent
        // name, which replaces the empty default.
        String boardId = null;
        BoardModel boardModel = null;
        String boardName = "";
        boolean autoCreate = false;

        final Intent intent = getIntent();
        if (intent != null) {
            boardModel = intent.getParcelableExtra("com.drarerio.android.bundle.board");
            boardName = intent.getStringExtra("com.drarerio.android.bundle.board_name");
            listingModel = intent.getParcelableExtra("com.drarerio.android.bundle.board_property");
            autoCreate = intent.getBooleanExtra("com.drarerio.android.bundle.board_autocreate", false);
            boardId = intent.getStringExtra("com.drarerio.android.bundle.board_id");
        }

        FragmentManager supportFragManager = getSupportFragmentManager();
        // The invite tag is checked first, then the manage tag; finding either one means a
        // fragment was restored, so nothing is added.
        Fragment currentFragment = supportFragManager.findFragmentByTag(TAG_FRAGMENT_INVITE_BOARD_USER);

        if (null == currentFragment) {
            currentFragment = supportFragManager.findFragmentByTag(TAG_FRAGMENT_MANAGE_BOARD);
        }

        if (currentFragment == null) {
            if (!autoCreate) {
                // A board model selects edit mode, otherwise a new board is created. For example,
                // createNamedBoardIntent leads to create mode with a null listing.
                isEditMode = (boardModel != null);
                Fragment frag = isEditMode ?
                        ManageBoardFragment.newEditInstance(boardModel) :
                        ManageBoardFragment.newCreateInstance(boardName, listingModel);

                FragmentTransaction transaction = supportFragManager.beginTransaction();
                transaction.add(R.id.activity_manage_board_fragment_container, frag, TAG_FRAGMENT_MANAGE_BOARD);
                transaction.commit();
            } else {
                Fragment frag = InviteBoardUserFragment.newInstance(boardId, listingModel);
                FragmentTransaction transaction = supportFragManager.beginTransaction();
                transaction.add(R.id.activity_manage_board_fragment_container, frag, TAG_FRAGMENT_INVITE_BOARD_USER);
                transaction.commit();
            }
        }
    }

    @Override
    protected final void setupToolbar() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so logging out elsewhere closes this screen when it comes back.
        if (!UserSession.getInstance().isLoggedIn()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the menu key is consumed here
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void showInviteFragment(final String boardId) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment frag = InviteBoardUserFragment.newInstance(boardId, listingModel);

        // No back-stack entry is kept, so back leaves the activity instead of returning to the
        // manage fragment; the stored listing is passed on.
        transaction.disallowAddToBackStack();
        transaction.replace(R.id.activity_manage_board_fragment_container, frag, TAG_FRAGMENT_INVITE_BOARD_USER);
        transaction.commit();
    }

    @Override
    public final void showInviteFragmentWithBack(final String boardId) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This variant passes no listing and records the replace on the back stack, so back
        // returns to the previous fragment with the given animations.
        final Fragment frag = InviteBoardUserFragment.newInstance(boardId, null);

        transaction.setCustomAnimations(R.anim.fade_in, R.anim.slide_right_out);
        transaction.replace(R.id.activity_manage_board_fragment_container, frag, TAG_FRAGMENT_INVITE_BOARD_USER).addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public final void openHome() {
        // CLEAR_TOP removes activities above an existing MainActivity; this activity does not
        // finish itself here.
        startActivity(MainActivity.createHomeIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public final void hideKeyboardAndGoBack() {
        // Hides the keyboard for the focused view before popping back, so it does not linger over
        // the previous screen.
        DisplayUtils.hideKeyboard(this, getCurrentFocus());
        onBackPressed();
    }

}

/*
 * The activity hosting ManageBoardFragment implements this; the fragment casts requireActivity()
 * to it after a save or an invite tap.
 */
package com.drarerio.android.fragment;

/**
 * The host of {@link ManageBoardFragment}: what follows creating or editing a board.
 */
public interface ManageBoardListener {

    /** The board was created: invite its members. */
    void showInviteFragment(String boardId);

    /** Invite members to the edited board, Back returning to it. */
    void showInviteFragmentWithBack(String boardId);

    /**
     * Called once an edited board is saved.
     */
    void hideKeyboardAndGoBack();
}

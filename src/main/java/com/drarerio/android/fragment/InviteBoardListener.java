package com.drarerio.android.fragment;

/**
 * The host of {@link InviteBoardUserFragment}: what follows the invitations.
 */
public interface InviteBoardListener {

    /** Done inviting: back to the home screen. */
    void openHome();
}

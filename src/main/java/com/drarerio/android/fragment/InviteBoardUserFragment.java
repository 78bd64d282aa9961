/*
 * Sends one board invitation request per recipient and moves the host to the home screen only
 * after every request has succeeded. Invalid or empty input stops before any request is sent, and
 * the skip button opens home at once. The host activity must implement InviteBoardListener,
 * because both paths cast it.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.R;
import com.drarerio.android.ui.InvalidEmailException;
import com.drarerio.android.ui.RecipientEditText;
import com.drarerio.javacore.api.request.BoardRequest;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.Set;

/**
 * Invites members to a board by their email addresses (RecipientEditText: each address typed and
 * ended with a comma becomes a chip); done, or skipped, the host opens the home screen.
 */
public class InviteBoardUserFragment extends Fragment {

    private static final String ARG_BOARD_ID = "com.drarerio.android.bundle.board_id";
    private static final String ARG_LISTING = "com.drarerio.android.bundle.board_property";

    private RecipientEditText emailsView;
    /**
     * Count of invitations still awaiting success; set once per send and counted down only by
     * successes.
     */
    private int pending;

    public static InviteBoardUserFragment newInstance(String boardId, SearchListingModel listingModel) {
        Bundle args = new Bundle();
        args.putString(ARG_BOARD_ID, boardId);
        args.putParcelable(ARG_LISTING, listingModel);
        InviteBoardUserFragment fragment = new InviteBoardUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_board_user, container, false);
        emailsView = view.findViewById(R.id.invite_board_user_emails);
        view.findViewById(R.id.invite_board_user_send).setOnClickListener(v -> invite());
        view.findViewById(R.id.invite_board_user_skip).setOnClickListener(v -> ((InviteBoardListener) requireActivity()).openHome());
        return view;
    }

    private void invite() {
        Set<String> emails;
        try {
            emails = emailsView.getRecipients();
        } catch (InvalidEmailException e) {
            // the field shows its error
            return;
        }
        // With no recipients and no thrown error, the field asks for an address instead of sending
        // nothing.
        if (emails.isEmpty()) {
            emailsView.setError(getString(R.string.invite_board_user_invalid_email));
            return;
        }
        String boardId = requireArguments().getString(ARG_BOARD_ID);
        // Set before queuing so the successes count down from the full total: two emails need two
        // successes.
        pending = emails.size();
        for (String email : emails) {
            DrarerioApplication.getRequestQueue().add(BoardRequest.invite(boardId, email, board -> {
                // A failed invitation never counts down, so a single error keeps this screen open;
                // isAdded drops replies that arrive after the fragment has left.
                if (--pending == 0 && isAdded()) {
                    ((InviteBoardListener) requireActivity()).openHome();
                }
            }, error -> {
                // Each failure shows its own toast, but only while the fragment is attached.
                if (isAdded()) {
                    Toast.makeText(requireContext(), R.string.manage_board_error, Toast.LENGTH_SHORT).show();
                }
            }));
        }
    }
}

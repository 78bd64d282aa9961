/*
 * Which factory built the fragment decides the mode: a BoardModel argument means edit, and its
 * absence means create, with an optional name and listing. save sends an edit or a create on the
 * app's request queue. After a create, a listing adds its home to the new board before the host is
 * told. Every success is reported to the host activity through ManageBoardListener, so the host
 * must implement it. Every failure re-enables Save and shows a toast.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.R;
import com.drarerio.android.activity.ManageBoardActivity;
import com.drarerio.javacore.api.params.BoardPostParams;
import com.drarerio.javacore.api.request.BoardRequest;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.collaboration.BoardModel;

/**
 * Creates a board (named, and with a home when one is given) or edits one: its title and
 * description go to the server, then the host invites members or goes back.
 */
public class ManageBoardFragment extends Fragment {

    private static final String ARG_BOARD = "com.drarerio.android.bundle.board";
    private static final String ARG_BOARD_NAME = "com.drarerio.android.bundle.board_name";
    private static final String ARG_LISTING = "com.drarerio.android.bundle.board_property";

    private EditText titleView;
    private EditText descriptionView;
    /**
     * Kept as a field so save can disable it and failed can enable it again.
     */
    private View saveButton;

    public static ManageBoardFragment newCreateInstance(String boardName, SearchListingModel listingModel) {
        Bundle args = new Bundle();
        args.putString(ARG_BOARD_NAME, boardName);
        args.putParcelable(ARG_LISTING, listingModel);
        ManageBoardFragment fragment = new ManageBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ManageBoardFragment newEditInstance(BoardModel boardModel) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_BOARD, boardModel);
        ManageBoardFragment fragment = new ManageBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_board, container, false);
        titleView = view.findViewById(R.id.manage_board_title);
        descriptionView = view.findViewById(R.id.manage_board_description);
        saveButton = view.findViewById(R.id.manage_board_save);
        View inviteButton = view.findViewById(R.id.manage_board_invite);
        // Null in create mode; every later branch tests this same value.
        final BoardModel board = requireArguments().getParcelable(ARG_BOARD);
        // Filled only on first creation, so text the user typed and the system restored after a
        // rotation is not overwritten.
        if (savedInstanceState == null) {
            titleView.setText(board != null ? board.getTitle() : requireArguments().getString(ARG_BOARD_NAME));
            descriptionView.setText(board != null ? board.getDescription() : null);
        }
        inviteButton.setVisibility(board != null ? View.VISIBLE : View.GONE);
        // The button is GONE in create mode and so cannot be clicked, which keeps board non-null
        // here.
        inviteButton.setOnClickListener(v -> ((ManageBoardListener) requireActivity()).showInviteFragmentWithBack(board.getId()));
        saveButton.setOnClickListener(v -> save(board));
        return view;
    }

    private void save(BoardModel board) {
        BoardPostParams params = new BoardPostParams();
        // Surrounding whitespace is dropped from both fields before they are sent.
        params.setTitle(titleView.getText().toString().trim());
        params.setDescription(descriptionView.getText().toString().trim());
        // Disabled until a failure re-enables it, so a second tap cannot send a duplicate request;
        // on success it stays off while the host moves on.
        saveButton.setEnabled(false);
        if (board != null) {
            DrarerioApplication.getRequestQueue().add(BoardRequest.edit(board.getId(), params,
                    edited -> {
                        // The response may arrive after the fragment is detached, when
                        // requireActivity would throw.
                        if (isAdded()) {
                            ((ManageBoardListener) requireActivity()).hideKeyboardAndGoBack();
                        }
                    }, error -> failed()));
        } else {
            DrarerioApplication.getRequestQueue().add(BoardRequest.create(params, this::created, error -> failed()));
        }
    }

    /**
     * The activity result tells the caller which happened: RESULT_BOARD_CREATED for a bare board,
     * RESULT_PROPERTY_SAVED when a home was also added.
     */
    private void created(BoardModel board) {
        if (!isAdded()) {
            return;
        }
        SearchListingModel listing = requireArguments().getParcelable(ARG_LISTING);
        if (listing == null) {
            requireActivity().setResult(ManageBoardActivity.RESULT_BOARD_CREATED);
            ((ManageBoardListener) requireActivity()).showInviteFragment(board.getId());
            return;
        }
        // The board already exists at this point; the invite screen opens only after the home is
        // added too.
        DrarerioApplication.getRequestQueue().add(BoardRequest.addHome(board.getId(), listing.getPropertyId(), saved -> {
            if (isAdded()) {
                requireActivity().setResult(ManageBoardActivity.RESULT_PROPERTY_SAVED);
                ((ManageBoardListener) requireActivity()).showInviteFragment(board.getId());
            }
        }, error -> failed()));
    }

    /**
     * Guarded like the success paths, since the view and context are gone once the fragment is
     * detached.
     */
    private void failed() {
        if (isAdded()) {
            saveButton.setEnabled(true);
            Toast.makeText(requireContext(), R.string.manage_board_error, Toast.LENGTH_SHORT).show();
        }
    }
}

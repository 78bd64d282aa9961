/*
 * Adapts the select-board fragment's board list to RecyclerView cards. Each card's heart comes
 * from isFavorited, which reads the fragment's favoritedPropertyCache. BoardItemClickListener
 * records a board's state from before the tap there, and isFavorited shows its opposite; with no
 * entry, it asks ContentStore whether the listing is on the board. resetSelection clears that
 * cache together with mActionCache.
 */
package com.drarerio.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.R;
import com.drarerio.android.ui.CollaborationBoardCardLayout;
import com.drarerio.core.content.store.ContentStore;
import com.drarerio.javacore.model.collaboration.BoardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The board panel's cards (CollaborationBoardCardLayout, with the board's image): each board's title with a heart that tells whether the panel's listing
 * is on it, as toggled since the last commit.
 */
class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.BoardHolder> {

    private final CollaborationSelectBoardFragment fragment;
    /**
     * This is the adapter's own copy. The caches are keyed by position in it, so they match only
     * while the order stays the same.
     */
    private final List<BoardModel> boards = new ArrayList<>();

    BoardAdapter(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    static final class BoardHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView heart;

        BoardHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.board_item_title);
            heart = (ImageView) view.findViewById(R.id.board_item_heart);
        }
    }

    void setBoards(List<BoardModel> newBoards) {
        boards.clear();
        // A null list leaves the adapter empty.
        if (newBoards != null) {
            boards.addAll(newBoards);
        }
        notifyDataSetChanged();
    }

    void addBoards(List<BoardModel> moreBoards) {
        // Appends without touching the caches, so positions already toggled stay valid.
        boards.addAll(moreBoards);
        notifyDataSetChanged();
    }

    BoardModel getBoard(int index) {
        return boards.get(index);
    }

    int getBoardCount() {
        return boards.size();
    }

    /** Forgets the toggles, for another listing. */
    void resetSelection() {
        fragment.favoritedPropertyCache.clear();
        fragment.mActionCache.clear();
        notifyDataSetChanged();
    }

    /** Whether the listing is on the board at index, with the toggle since the last commit. */
    boolean isFavorited(int index) {
        // Example: a board holding the listing, tapped once, caches true and shows an empty heart
        // (false). A second tap removes the entry, and the heart shows ContentStore's true again.
        final Boolean wasFavorited = fragment.favoritedPropertyCache.get(index);
        if (wasFavorited != null) {
            return !wasFavorited;
        }
        return isOnBoard(index);
    }

    boolean isOnBoard(int index) {
        // With no listing, no board counts as holding it.
        return fragment.listingModel != null
                && ContentStore.isOnBoard(fragment.getActivity(), boards.get(index).getId(), fragment.listingModel.getPropertyId());
    }

    @NonNull
    @Override
    public BoardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collaboration_board_item, parent, false);
        // Every card shares the fragment's listener, which finds the card's position with
        // getChildAdapterPosition.
        view.setOnClickListener(fragment.onItemClickListener);
        return new BoardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoardHolder holder, int position) {
        // The root of collaboration_board_item must be a CollaborationBoardCardLayout for the
        // image cast that follows.
        holder.title.setText(boards.get(position).getTitle());
        ((CollaborationBoardCardLayout) holder.itemView).setImageUrl(boards.get(position).getPicture());
        CollaborationSelectBoardFragment.setHeartIcon(holder.heart, isFavorited(position));
    }

    @Override
    public int getItemCount() {
        return boards.size();
    }
}

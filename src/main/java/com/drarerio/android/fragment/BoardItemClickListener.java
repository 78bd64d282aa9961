/*
 * A tap finds the card's position, flips that board's entry in favoritedPropertyCache, and redraws
 * just that heart through BoardAdapter.isFavorited.
 */
package com.drarerio.android.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.R;

/**
 * A tap on a board card toggles the listing on that board; the change is saved when the panel
 * closes.
 */
class BoardItemClickListener implements View.OnClickListener {

    private final CollaborationSelectBoardFragment fragment;

    BoardItemClickListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final int index = fragment.boardRecyclerView.getChildAdapterPosition(view);
        // A card that is being removed or is not yet laid out has no position, so the tap is
        // ignored.
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        final BoardAdapter adapter = (BoardAdapter) fragment.boardRecyclerView.getAdapter();
        // A second tap removes the cached state and so undoes the first. A first tap stores the
        // board's current ContentStore state and notes the position in mActionCache.
        if (fragment.favoritedPropertyCache.get(index) != null) {
            fragment.favoritedPropertyCache.remove(index);
        } else {
            fragment.favoritedPropertyCache.put(index, adapter.isOnBoard(index));
            fragment.mActionCache.add(index);
        }
        CollaborationSelectBoardFragment.setHeartIcon((ImageView) view.findViewById(R.id.board_item_heart), adapter.isFavorited(index));
    }
}

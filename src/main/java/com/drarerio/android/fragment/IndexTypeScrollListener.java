/*
 * Turns each scroll step of the location list into a header slide, and scrolling up reveals the
 * header.
 */
package com.drarerio.android.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Slides the index type header away while the list scrolls down and back while it scrolls up.
 */
class IndexTypeScrollListener extends RecyclerView.OnScrollListener {

    private final LocationFilterFragment fragment;

    IndexTypeScrollListener(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView also reports zero-distance scrolls after a layout, and those leave the
        // header as it is.
        if (dy != 0) {
            fragment.animateSlidingHeader(dy < 0);
        }
    }
}

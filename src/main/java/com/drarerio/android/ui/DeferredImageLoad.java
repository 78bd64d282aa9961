/*
 * Checks the card's measured size when it runs and loads the image only if both sides are
 * positive; otherwise nothing is loaded and nothing retries.
 */
package com.drarerio.android.ui;

/**
 * Loads a card's image once the card has its size.
 */
class DeferredImageLoad implements Runnable {

    private final CollaborationBoardCardLayout card;
    private final String imagePath;

    DeferredImageLoad(CollaborationBoardCardLayout card, String imagePath) {
        this.card = card;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        if (card.getMeasuredWidth() > 0 && card.getMeasuredHeight() > 0) {
            card.loadImage(imagePath);
        }
    }
}

package com.drarerio.android.propertycard;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.propertycard.delegates.PropertyCardDelegateBase;

import localinfo.LocalInfoMapViewFactory;

/**
 * Binds a PropertyCardModel to a card's view and reacts to selection, detail and error requests.
 */
public interface PropertyCardView extends PropertyCardDelegateBase {

    /**
     * Get the view holder for the card.
     *
     * @return The view holder.
     */
    RecyclerView.v_2 getViewHolder();

    /**
     * The model and the ListingCardInfo are supplied together for one card.
     */
    void bindListingCard(PropertyCardModel card, ListingCardInfo propertyCardInfo);

    void showListingDetails(PropertyCardModel propertyCardModel, LocalInfoMapViewFactory mapViewFactory);

    /**
     * Actions from the card are routed to the given CardActionHandler.
     */
    void bindCardActions(PropertyCardModel propertyCardModel, CardActionHandler actions);

    void setCardSelected(PropertyCardModel card);

    /**
     * Show an error to the user.
     * @param text Text to display to the user.
     */
    void showError(String text);
}

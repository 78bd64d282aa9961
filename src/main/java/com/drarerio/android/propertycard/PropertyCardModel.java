/*
 * An impression-eligible property card item that exposes its HomeListingCard and its listing id.
 */
package com.drarerio.android.propertycard;

import com.drarerio.kotlincore.property.propertycard.HomeListingCard;

import fe.ImpressionEligible;

public interface PropertyCardModel extends ImpressionEligible {

    HomeListingCard getListingCard();

    String getListingId();
}

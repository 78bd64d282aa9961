package com.drarerio.android.propertycard.delegates;

import com.drarerio.android.propertycard.PropertyCardModel;

/**
 * Iterable over every delegate, and can also pick the one delegate for a property.
 */
public interface PropertyCardDelegates extends Iterable<PropertyCardDelegate>, ah.a_2 {

    /**
     * @return a delegate package for a specific property.
     */
    PropertyCardDelegate getDelegatesFor(PropertyCardModel property);

}

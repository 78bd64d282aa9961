package com.drarerio.javacore.data.model;

import com.drarerio.javacore.model.SearchListingModel;

/**
 * A listing as the data layer builds it (ListingBuilder): the search listing with what is known of it.
 */
public class Listing extends SearchListingModel {
}

package com.drarerio.android.srp.propertycard

/**
 * One item of the search results list: a home's card, or a heading, notice or footer.
 */
interface PropertyCardItem

package com.drarerio.android.srp.list.items

/**
 * Heads a for-sale result whose filters take in alternate listing sources.
 */
class AlternateListingSourceItem : OtherHomesDisclaimerItem()

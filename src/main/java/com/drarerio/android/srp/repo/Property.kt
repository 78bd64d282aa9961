package com.drarerio.android.srp.repo

import com.drarerio.android.srp.data.SrpHomeListingModel

/**
 * One home of a search result.
 */
class Property(val listing: SrpHomeListingModel)

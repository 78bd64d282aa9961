/*
 * action is null until set; no other state is held.
 */
package com.drarerio.android.network.api.params

/**
 * What a rental listing check asks the server about (the feature, e.g. "postListing").
 */
class PostListingParams {
    var action: String? = null
}

package com.drarerio.android.coshopping

/**
 * Whether the user shops for homes together with a partner.
 */
enum class CoShoppingState {
    /** Not known yet. */
    UNKNOWN,
    /** The user shops alone. */
    INACTIVE,
    /** The user shops with a partner. */
    ACTIVE
}

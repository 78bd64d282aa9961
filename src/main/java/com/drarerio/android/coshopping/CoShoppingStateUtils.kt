/*
 * Stores the state as one boolean in the "co_shopping" preferences: ACTIVE writes true, INACTIVE
 * writes false, and UNKNOWN writes nothing.
 */
package com.drarerio.android.coshopping

import android.content.Context

/**
 * Keeps the last known co-shopping state in the app's preferences, for screens that open later.
 */
object CoShoppingStateUtils {

    private const val PREFERENCES = "co_shopping"
    private const val KEY_ACTIVE = "co_shopping_active"

    /**
     * Only ACTIVE counts, so UNKNOWN and INACTIVE both give false.
     */
    fun isCoShoppingActive(state: CoShoppingState): Boolean = state == CoShoppingState.ACTIVE

    /** An UNKNOWN state keeps what was stored before. */
    fun applyState(context: Context, state: CoShoppingState) {
        if (state == CoShoppingState.UNKNOWN) return
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_ACTIVE, isCoShoppingActive(state))
            .apply()
    }
}

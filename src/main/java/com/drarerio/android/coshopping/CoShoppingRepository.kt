/*
 * Wraps the "coshopping" preferences. getInstance builds a new repository on each call and uses
 * the application context when one exists. reset clears every key with apply.
 */
package com.drarerio.android.coshopping

import android.content.Context

/**
 * The co-shopping state kept on the device; reset forgets it, so the user starts out alone.
 */
class CoShoppingRepository private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("coshopping", Context.MODE_PRIVATE)

    fun reset() {
        preferences.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = CoShoppingRepository(context.applicationContext ?: context)
    }
}

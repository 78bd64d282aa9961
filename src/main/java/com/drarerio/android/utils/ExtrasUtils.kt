package com.drarerio.android.utils

import android.app.Activity
import android.os.Bundle

/**
 * Values that a screen keeps among its intent's extras, so that they last as long as the screen
 * (through its re-creation): a string, boolean, int or long.
 */
object ExtrasUtils {
    @JvmStatic
    fun setExtraValue(activity: Activity, key: String, value: Any?) {
        val extras = Bundle()
        when (value) {
            is Boolean -> extras.putBoolean(key, value)
            is Int -> extras.putInt(key, value)
            is Long -> extras.putLong(key, value)
            null -> activity.intent.removeExtra(key)
            else -> extras.putString(key, value.toString())
        }
        activity.intent.putExtras(extras)
    }

    @JvmStatic
    fun getExtraValue(activity: Activity, key: String): Any? = activity.intent.extras?.get(key)
}

/*
 * Writes one value of a supported type into the activity's intent extras and reads any value back
 * by key. getExtraValue and setExtraValue are other names for readValue and putValue.
 */
package com.drarerio.android.utils

import android.app.Activity
import android.os.Bundle
import java.io.Serializable

/** Values kept in an activity's intent extras, so that they last as long as the screen. */
object ExtrasUtils {
    @JvmStatic
    fun putValue(activity: Activity, key: String, value: Any) {
        val extras = Bundle()
        // String, Boolean and Int come before Serializable because each is also Serializable and
        // would otherwise be stored with putSerializable.
        when (value) {
            is String -> extras.putString(key, value)
            is Boolean -> extras.putBoolean(key, value)
            is Int -> extras.putInt(key, value)
            is Serializable -> extras.putSerializable(key, value)
            else -> throw IllegalArgumentException("Can't keep ${value.javaClass.name} in the extras")
        }
        // putExtras merges the bundle, replacing any value already under the key and keeping the
        // rest.
        activity.intent.putExtras(extras)
    }

    /**
     * Null when the intent has no extras or nothing under the key.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun readValue(activity: Activity, key: String): Any? = activity.intent.extras?.get(key)

    @JvmStatic
    fun getExtraValue(activity: Activity, key: String): Any? = readValue(activity, key)

    @JvmStatic
    fun setExtraValue(activity: Activity, key: String, value: Any) = putValue(activity, key, value)
}

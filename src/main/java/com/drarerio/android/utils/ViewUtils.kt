package com.drarerio.android.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * View helpers: inflating a layout into a parent, and dp-to-pixel conversions.
 */
object ViewUtils {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, attachToRoot)

    @JvmStatic
    fun dpToPixels(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float = dpToPixels(dp, context)

    @JvmStatic
    fun convertDpToPixels(dp: Float, context: Context): Float = dpToPixels(dp, context)

    @JvmStatic
    fun toDensityPixels(dp: Float, context: Context): Float = dpToPixels(dp, context)

    @JvmStatic
    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Inflates [layoutRes] with this group as the parent.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    ViewUtils.inflate(this, layoutRes, attachToRoot)

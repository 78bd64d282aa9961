/*
 * Groups stateless view helpers: layout inflation into a parent, dp-to-pixel conversion (several
 * names share one implementation), the orientation test, the logo, enlarged tap areas, rounded
 * clipping, adapter rebinding and text colour from a resource. Each call works only on the views
 * and context it is given.
 */
package com.drarerio.android.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R

/**
 * View helpers: inflating a layout into a parent, and dp-to-pixel conversions.
 */
object ViewUtils {

    /**
     * The parent supplies the layout params for the inflated root even when attachToRoot is false.
     */
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, attachToRoot)

    /**
     * applyDimension multiplies by the display density: at density 2.0, 16 dp gives 32 pixels.
     */
    @JvmStatic
    fun dpToPixels(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * dpToPx, convertDpToPixels and toDensityPixels all return dpToPixels, so a change there
     * changes all of them.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float = dpToPixels(dp, context)

    @JvmStatic
    fun convertDpToPixels(dp: Float, context: Context): Float = dpToPixels(dp, context)

    @JvmStatic
    fun toDensityPixels(dp: Float, context: Context): Float = dpToPixels(dp, context)

    @JvmStatic
    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The app's logo. */
    @JvmStatic
    fun getDrarerioLogoResId(): Int = R.drawable.drarerio_logo

    /**
     * Makes the child of [root] with [childId] answer taps up to [paddingDp] dp beyond its
     * bounds, through its parent's TouchDelegate.
     */
    @JvmStatic
    fun expandTouchArea(root: View, @IdRes childId: Int, paddingDp: Int) {
        // When the child is not found, or its parent is not a View, the touch area stays as it is.
        val child = root.findViewById<View>(childId) ?: return
        val parent = child.parent as? View ?: return
        // Posted so the hit rectangle is read after layout; a parent holds one TouchDelegate, so
        // expanding a second child of the same parent replaces the first.
        parent.post {
            val bounds = Rect()
            child.getHitRect(bounds)
            val padding = dpToPixels(paddingDp.toFloat(), child.context).toInt()
            // Negative insets grow the rectangle on every side: a 48 by 48 pixel child with 8 dp
            // at density 2.0 grows by 16 pixels each way, to 80 by 80.
            bounds.inset(-padding, -padding)
            parent.touchDelegate = TouchDelegate(bounds, child)
        }
    }

    /** Clips the view to a rectangle with corners of the radius of [radiusRes]. */
    @JvmStatic
    fun setCornerRadius(view: View, @DimenRes radiusRes: Int) {
        val radius = view.resources.getDimension(radiusRes)
        // The outline is computed from the view's size each time it is asked for, so it follows
        // later resizes; clipToOutline then clips drawing to it.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(target: View, outline: Outline) {
                outline.setRoundRect(0, 0, target.width, target.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /** Binds the list's cards again (after a card's lead changed what they show). */
    @JvmStatic
    fun resetRecyclerView(recyclerView: RecyclerView) = recyclerView.adapter?.notifyDataSetChanged()

    /** The text colour of a resource. */
    @JvmStatic
    fun setTextColorRes(view: TextView, @ColorRes colorRes: Int) = view.setTextColor(ContextCompat.getColor(view.context, colorRes))
}

/**
 * Inflates [layoutRes] with this group as the parent.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    ViewUtils.inflate(this, layoutRes, attachToRoot)

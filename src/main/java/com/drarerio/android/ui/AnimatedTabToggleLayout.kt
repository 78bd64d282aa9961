/*
 * Draws a two-tab toggle on an inflated layout. A selection drawable is painted behind the chosen
 * tab and slides between the two tabs' bounds. Init reads the style attributes, inflates the
 * layout into this view and marks the initial tab selected, and onLayout then snaps the indicator
 * to whichever tab is selected. Clicks go through selectTab, which swaps the selected flags, calls
 * the caller's listener and starts a ValueAnimator whose updates feed setIndicatorPosition.
 * dispatchDraw reads the shared indicator edges and paints the drawable before the children, so it
 * sits behind the tab text.
 */
package com.drarerio.android.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.drarerio.android.AttrStyleables
import com.drarerio.android.R
import kotlin.math.round

/**
 * A layout that contains two tabs which can be toggled between. The selected tab is indicated by a drawable drawn
 * behind it. Toggling between tabs animates the indicator to the newly selected tab.
 */
class AnimatedTabToggleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Horizontal edges of the drawn indicator, in this layout's coordinates. Both start at 0,
     * which dispatchDraw treats as nothing to draw until a layout or an animation sets them.
     */
    private var animatingTabLeftPosition = 0
    private var animatingTabRightPosition = 0
    /**
     * The indicator always spans from the top edge down to this height in pixels.
     */
    private var animatingTabHeight = context.resources.getDimensionPixelSize(R.dimen.indicator_tab_height)
    /**
     * Keeps the latest animation so that a new tab click can cancel it first.
     */
    private var tabAnimator: ValueAnimator? = null
    private val animationDuration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
    private val selectedTabDrawable = AppCompatResources.getDrawable(context, R.drawable.selected_toggle_tab_background)
    private lateinit var tabLeft : TextView
    private lateinit var tabRight : TextView

    init {

        val styledAttributes =
            context.obtainStyledAttributes(attrs, AttrStyleables.AnimatedTabToggleLayout, defStyleAttr, R.style.AnimatedTabToggleLayoutStyle)

        // Styleable indices used here: 0 is the layout, 1 and 2 are the tab texts, and 3 is the
        // initially selected tab id. Missing texts become empty strings.
        val leftTabText = styledAttributes.getString(1) ?: ""
        val rightTabText = styledAttributes.getString(2) ?: ""

        val layoutResId = styledAttributes.getResourceId(0, R.layout.tab_toggle_layout)
        // left tab is selected by default
        val initialSelectedTabId = styledAttributes.getResourceId(3, R.id.tab_left)

        // The layout is attached to this view, so the inflated resource must contain both tab ids,
        // or the casts below fail.
        val root = inflate (context, layoutResId, this)
        if (root != null) {
            tabLeft = root.findViewById<View>(R.id.tab_left) as TextView
            tabRight = root.findViewById<View>(R.id.tab_right) as TextView
            initTabs(root, leftTabText, rightTabText, initialSelectedTabId)
        }
        styledAttributes.recycle()
    }

    /**
     * Linear step between two pixel positions, rounded to the nearest pixel; for example, start 0,
     * end 200 and fraction 0.25 give 50.
     */
    private fun interpolate(startPosition: Int, endPosition: Int, interpolatedFraction: Float): Int {
        return (startPosition + round(interpolatedFraction * (endPosition - startPosition))).toInt()
    }

    private fun initTabs(root: View, leftTabText: String, rightTabText: String, initialSelectedTabId: Int) {
        (root.findViewById<View>(initialSelectedTabId) as TextView).isSelected = true

        tabLeft.text = leftTabText
        tabRight.text = rightTabText
    }

    /**
     * Only an actual change stores the edges and schedules a redraw on the next animation frame,
     * so repeated identical updates cause no invalidation.
     */
    private fun setIndicatorPosition(left: Int, right: Int) {
        if (left != animatingTabLeftPosition || right != animatingTabRightPosition) {
            animatingTabLeftPosition = left
            animatingTabRightPosition = right
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun selectLeftTabState() {
        tabRight.isSelected = false
        tabLeft.isSelected = true
    }

    private fun selectRightTabState() {
        tabLeft.isSelected = false
        tabRight.isSelected = true
    }

    private fun setCurrentTabPosition(currentTab: TextView) {
        setIndicatorPosition(currentTab.left, currentTab.right)
    }

    /**
     * Both tabs' bounds are captured once at the start. The left edge moves from start to endLeft
     * and the right edge from end to endRight, so size changes during the run are not followed.
     */
    private fun animateIndicator(startView: TextView, endView: TextView) {
        val endLeft = endView.left
        val endRight = endView.right
        val start = startView.left
        val end = startView.right
        tabAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = TabInterpolators.defaultInterpolator()
            duration = this@AnimatedTabToggleLayout.animationDuration.toLong()
            addUpdateListener { animator ->
                val fraction = animator.animatedFraction
                setIndicatorPosition(
                    interpolate(start, endLeft, fraction),
                    interpolate(end, endRight, fraction)
                )
            }
            // A cancelled run jumps the indicator to its target instead of leaving it between the
            // tabs.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    setIndicatorPosition(endLeft, endRight)
                }

                override fun onAnimationEnd(animation: Animator) {
                    // no-op
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // no-op
                }

                override fun onAnimationStart(animation: Animator) {
                    // no-op
                }
            })
            // A finished run lands exactly on the target bounds, whatever the last animated frame
            // rounded to.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    setIndicatorPosition(endLeft, endRight)
                }

                override fun onAnimationCancel(animation: Animator) {
                    // no-op
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // no-op
                }

                override fun onAnimationStart(animation: Animator) {
                    // no-op
                }
            })
        }
        tabAnimator!!.start()
    }

    /**
     * Clicking the already selected tab does nothing. Otherwise any running animation is
     * cancelled, which jumps it to its own target. The flags then swap, the caller's listener
     * runs, and the indicator slides from the deselected tab's bounds.
     */
    private fun selectTab(
        selectedTab: TextView,
        deselectedTab: TextView,
        selectedTabClickListener: OnClickListener
    ) {
        if (selectedTab.isSelected) {
            return
        }
        if (tabAnimator != null) {
            tabAnimator!!.cancel()
        }
        selectedTab.isSelected = true
        deselectedTab.isSelected = false

        selectedTabClickListener.onClick(selectedTab)
        animateIndicator(deselectedTab, selectedTab)
    }

    fun isLeftTabSelected(): Boolean {
        return tabLeft.isSelected
    }

    /**
     * Moves the indicator without animation, using the tab's current bounds. Before the first
     * layout these bounds are zero, and the next onLayout sets them.
     */
    fun showLeftTabImmediately() {
        setCurrentTabPosition(tabLeft)
        selectLeftTabState()
    }

    fun showRightTabImmediately() {
        setCurrentTabPosition(tabRight)
        selectRightTabState()
    }

    /**
     * Each caller listener fires only when a click newly selects its tab.
     */
    fun setTabClickListeners(leftTabClickListener: OnClickListener, rightTabClickListener: OnClickListener) {
        tabLeft.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                selectTab(view as TextView, tabRight, leftTabClickListener)
            }
        })
        tabRight.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                selectTab(view as TextView, tabLeft, rightTabClickListener)
            }
        })
    }

    /**
     * Flips the selection and animates toward the other tab without calling the click listeners.
     */
    fun toggleTab() {
        if (tabRight.isSelected) {
            selectLeftTabState()
            animateIndicator(tabRight, tabLeft)
        } else {
            selectRightTabState()
            animateIndicator(tabLeft, tabRight)
        }
    }

    /**
     * The indicator is skipped when its edges are inverted or negative, or when the right edge is
     * 0, as before the first layout. Otherwise the drawable is drawn before super, so the children
     * paint over it.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.apply {
            if (animatingTabRightPosition < animatingTabLeftPosition
                || animatingTabLeftPosition < 0
                || animatingTabRightPosition <= 0) {
                return@apply
            }
            selectedTabDrawable?.let {
                it.setBounds(
                    animatingTabLeftPosition,
                    0,
                    animatingTabRightPosition,
                    animatingTabHeight
                )
                it.draw(this)
            }
        }

        super.dispatchDraw(canvas)
    }

    /**
     * Every layout pass snaps the indicator to the selected tab's new bounds, so it stays aligned
     * after size changes.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (tabRight.isSelected) {
            setCurrentTabPosition(tabRight)
        } else {
            setCurrentTabPosition(tabLeft)
        }
    }

    fun setLeftTabText(text: String) {
        tabLeft.text = text
    }

    fun setRightTabText(text: String) {
        tabRight.text = text
    }
}

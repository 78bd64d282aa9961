/*
 * Reserves side margins sized as fractions of the measured width and paints them. onMeasure turns
 * the two fractions into left and right padding, so children lay out only in the middle. onDraw
 * fills the padding strips with the margin colour and draws a border line at each inner edge.
 */
package com.drarerio.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.drarerio.android.AttrStyleables
import com.drarerio.android.R
import kotlin.LazyThreadSafetyMode

class MarginedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Fractions are read with base 1, so an attribute of 10% becomes 0.1. Both stay 0 when no
     * attributes are given.
     */
    private var percentMarginLeft = 0f
    private var percentMarginRight = 0f

    private var marginColor = 0

    /**
     * Built lazily on first draw, after init has read marginColor, so the fill uses the styled
     * colour.
     */
    private val backgroundPaint : Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = marginColor
            style = Paint.Style.FILL
        }
    }
    private val borderPaint : Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.mercury_by_lightmode)
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.one_dp_dimen)
        }
    }

    init {
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(it, AttrStyleables.MarginedFrameLayout)
            percentMarginLeft = styledAttrs.getFraction(1, 1, 1, 0F)
            percentMarginRight = styledAttrs.getFraction(2, 1, 1, 0F)
            marginColor = styledAttrs.getColor(0, Color.TRANSPARENT)
            styledAttrs.recycle()
        }

        // FrameLayout skips onDraw by default, so this flag must be cleared for the margin
        // painting to run.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (percentMarginLeft <= 0 && percentMarginRight <= 0) {
            return
        }

        // The left strip ends at the left padding and the right strip starts at the width minus
        // the right padding. For example, width 1000 with fractions 0.1 and 0.05 gives strips
        // 0–100 and 950–1000.
        val width = paddingLeft.toFloat()
        val startWhiteSpaceRight = width
        val endWhiteSpaceLeft = getWidth().toFloat() - paddingRight
        val height = getHeight().toFloat()

        canvas.drawRect(0F, 0F, startWhiteSpaceRight, height, backgroundPaint)
        canvas.drawRect(endWhiteSpaceLeft, 0F, getWidth().toFloat(), height, backgroundPaint)
        canvas.drawLine(width, 0F, width, height, borderPaint)
        canvas.drawLine(endWhiteSpaceLeft, 0F, endWhiteSpaceLeft, height, borderPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // Any left and right padding is replaced with the fractions of the offered width before
        // the children are measured; width 1000 with 0.1 gives 100 px.
        setPadding((width * percentMarginLeft).toInt(), paddingTop, (width * percentMarginRight).toInt(), paddingBottom)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

/*
 * Makes every child of this grid carry its own LayoutParams, which add a fullSpan flag to the
 * grid's. XML children get them from generateLayoutParams(attrs) and code-added children from the
 * default. checkLayoutParams rejects any other type, so ViewGroup converts it with
 * generateLayoutParams(lp), and a null one becomes a fresh default.
 */
package com.drarerio.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.GridLayout

/**
 * The grid of a lead form's fields: short fields share a row, a field of [LayoutParams.fullSpan]
 * takes a whole row.
 */
class FormGridLayout(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {

    class LayoutParams : GridLayout.LayoutParams {
        var fullSpan = false

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        constructor(source: ViewGroup.LayoutParams) : super(source)

        constructor() : super()
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams() = LayoutParams()

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?) = LayoutParams(lp ?: LayoutParams())

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams
}

/*
 * Builds up to two attribution lines from the model and sets them on one TextView, with the logo
 * as its left drawable.
 */
package com.drarerio.android.module.attribution

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.kotlincore.property.AttributionModel

/**
 * Writes who provided listings into a text view: the provider's logo (when loaded) before
 * "Listings provided by <name>" and the sources it took them from.
 */
object AttributionBinder {

    fun bind(model: AttributionModel, textView: TextView, logo: Bitmap?) {
        val res = textView.resources
        val lines = ArrayList<String>(2)
        // A null or blank name adds no line.
        model.name?.takeIf { it.isNotBlank() }?.let { lines.add(res.getString(R.string.attribution_provided_by, it)) }
        // Blank sources are dropped; e.g. sources "A", " ", "B" give one line listing "A, B",
        // while null or all-blank sources give none.
        model.sources?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.let {
            lines.add(res.getString(R.string.attribution_sources, it.joinToString(", ")))
        }
        // With no lines the text becomes empty.
        textView.text = lines.joinToString("\n")
        val logoDrawable = logo?.let { BitmapDrawable(res, it) }
        // A null logo clears any drawable left from an earlier bind.
        textView.setCompoundDrawablesWithIntrinsicBounds(logoDrawable, null, null, null)
    }
}

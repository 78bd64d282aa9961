/*
 * Manages one inflated panel that is added to and removed from the CoordinatorLayout. isOpen keeps
 * adds and removes paired, so the listener hears onOpened once per open and onClosed once per
 * close. Repeated show calls only refresh the texts.
 */
package com.drarerio.android.map.views

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.drarerio.android.R

/**
 * The layers panel, laid at the bottom of the screen's CoordinatorLayout while open (or where
 * gravity puts it, width wide).
 */
class CoordinatorMapLayersView @JvmOverloads constructor(
    private val coordinatorLayout: CoordinatorLayout,
    private val gravity: Int = Gravity.BOTTOM,
    private val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
) : MapLayersView {
    private var listener: MapLayersView.Listener? = null
    /**
     * Inflated once without attaching, so its layout params (gravity and width) are given at each
     * add in show.
     */
    private val panel: View = LayoutInflater.from(coordinatorLayout.context)
        .inflate(R.layout.map_layers_panel, coordinatorLayout, false)
    private val title: TextView = panel.findViewById(R.id.map_layers_panel_title)
    private val legend: TextView = panel.findViewById(R.id.map_layers_panel_legend)
    private var isOpen = false

    init {
        // The close button goes through hide, so a close by the user reaches the listener the same
        // way as one from code.
        panel.findViewById<View>(R.id.map_layers_panel_close).setOnClickListener { hide() }
    }

    override fun setListener(listener: MapLayersView.Listener) {
        this.listener = listener
    }

    override fun show(title: String, legend: String?) {
        this.title.text = title
        this.legend.text = legend
        // A null or empty legend collapses its view instead of leaving a blank line.
        this.legend.visibility = if (legend.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The panel already has this parent while open, and adding it again would throw, hence the
        // guard.
        if (!isOpen) {
            isOpen = true
            val params = CoordinatorLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = gravity
            coordinatorLayout.addView(panel, params)
            listener?.onOpened()
        }
    }

    override fun hide() {
        // Hiding a closed panel does nothing and sends no onClosed.
        if (!isOpen) return
        isOpen = false
        coordinatorLayout.removeView(panel)
        listener?.onClosed()
    }
}

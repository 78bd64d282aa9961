/*
 * Shows a loading layout with a progress bar and an error text, and lets its owner switch it to a
 * no-street-view message. The views are kept in nullable fields set in onCreateView.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarerio.android.R

class StreetViewFragment : Fragment() {

    private var progressBar: View? = null
    private var errorMessageTextView: TextView? = null


    /**
     * Before onCreateView has run, both fields are null, so this call changes nothing; afterwards
     * it hides the progress bar and shows the message.
     */
    fun showNoStreetView() {
        progressBar?.visibility = View.GONE
        errorMessageTextView?.let {
            it.text = getString(R.string.no_streetview_available)
            it.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.simple_loading_fragment, container, false)

        progressBar = layout.findViewById(R.id.progress_bar)
        errorMessageTextView = layout.findViewById(R.id.error_message)

        return layout
    }

}

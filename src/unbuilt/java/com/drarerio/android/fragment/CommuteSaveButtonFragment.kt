/*
 * When the layout contains the commute save button, a click on it calls the commute handler's
 * onSaveClicked. If the view is absent, no listener is set.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.e_2
import com.drarerio.android.R

class CommuteSaveButtonFragment : BaseCommuteFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<e_2>(R.id.pdp_lil_commute_save_button)?.also { saveButton ->
            saveButton.setOnClickListener {
                commuteHandler().onSaveClicked()
            }
        }
    }
}

/*
 * Edit screen for an existing commute. onCreate reads a CommuteModel from the arguments and hands
 * it to the base class through setCommuteModel. Once the view exists, it sets the toolbar title,
 * fills the search box with the commute address, turns the main button into a save button, reveals
 * the delete button and checks a switch for each commute type stored for that address. Save and
 * delete are both delegated to lilEntryManager.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.drarerio.android.R
import com.drarerio.android.lil.models.CommuteModel
import com.drarerio.android.network.api.params.CommuteType

class CommuteEditFragment : BaseCommuteFragment() {

    /**
     * Types are looked up only when a model with an address is present. Transit, cycling and
     * walking map to their own switches, and every other type maps to the driving switch. Switches
     * are only turned on here, never off.
     */
    private fun checkCommuteSwitches() {
        val types = commuteModel?.address?.let {
            lilEntryManager.commuteTypesFor(address = it)
        }
        types?.forEach {
            val switchId = when (it) {
                CommuteType.COMMUTE_TYPE_TRANSIT -> R.id.transit_switch
                CommuteType.COMMUTE_TYPE_CYCLING -> R.id.cycling_switch
                CommuteType.COMMUTE_TYPE_WALKING -> R.id.walking_switch
                else -> R.id.driving_switch
            }
            view?.findViewById<SwitchMaterial>(switchId)?.apply {
                isChecked = true
            }
        }
    }

    /**
     * The delete button becomes visible only on this edit screen; a null button is skipped.
     */
    private fun showDeleteButton(button: TextView?) {
        button?.apply {
            visibility = View.VISIBLE
            setOnClickListener(::onDeleteClicked)
        }
    }

    private fun onDeleteClicked(view: View) {
        lilEntryManager.removeCommute()
    }

    private fun showSaveButton() {
        view?.findViewById<Button>(R.id.pdp_lil_commute_save_button)?.apply {
            setText(R.string.pdp_lil_edit_save_button)
            setOnClickListener(::onSaveClicked)
        }
    }

    private fun onSaveClicked(view: View) {
        lilEntryManager.saveCommute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The force-unwrap throws when the arguments lack a model under "COMMUTE_MODEL_KEY". The
        // model is set before super.onCreate so it is already in place when the base onCreate
        // runs.
        arguments?.getParcelable<CommuteModel>("COMMUTE_MODEL_KEY")!!.also {
            setCommuteModel(it)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast skips the title when the view found under this id is not a Toolbar.
        view.findViewById<View>(R.id.pdp_lil_commute_toolbar)?.let {
            (it as? Toolbar)?.title = getString(R.string.pdp_lil_edit_destination_title)
        }
        view.findViewById<TextView>(R.id.pdp_lil_search_box)?.let {
            it.text = commuteModel?.address
        }
        // These helpers look up views through the fragment's view, so they must run after
        // super.onViewCreated, when that view exists.
        showSaveButton()
        showDeleteButton(view.findViewById(R.id.pdp_lil_commute_delete_button))
        checkCommuteSwitches()
    }

}

package com.drarerio.android.srp

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarerio.android.R
import com.drarerio.android.activity.LocationFilterActivity
import com.drarerio.android.onboarding.OnboardingStatus
import com.drarerio.core.preferences.shared.SharedPreferenceStore
import appconfig.AppConfig
import od.AppLanguage
import od.ContextHelper
import filterstate.FilterComponent
import config.DebugFlags
import dialog.ThemedDialogBuilder

/**
 * Views stay null until bindViews runs, and every setter here does nothing before that.
 */
class SearchBoxView2(private val fragment: Fragment, private val presenter: SrpPresenter) : SearchBoxView {

    private var locationSearchBox: TextView? = null
    private var filterButtonCount: TextView? = null
    private var indexTypeSpinner: Spinner? = null

    private var internalIndexTypeArray: Array<String>? = null

    override fun setLocation(location: String?) {
        locationSearchBox?.text = location
    }

    override fun setIndexType(indexType: String) {
        val spinner = indexTypeSpinner
        if (spinner != null) {
            // find the spinner position of the given index type
            val internalIndexArray = internalIndexTypeArray
            // Stays -1 if nothing matches. The comparison ignores case and uses the stored values
            // (e.g. "Sold"), not the spinner labels (e.g. "Recently Sold").
            var iter = -1
            if (internalIndexArray != null) {
                for (i in internalIndexArray.indices) {
                    if (indexType.equals(internalIndexArray[i], ignoreCase = true)) {
                        iter = i
                        break
                    }
                }
            }
            // An unknown index type crashes only in debug builds; otherwise the current selection
            // is kept.
            if (iter < 0) {
                if (DebugFlags.IS_DEBUG) {
                    throw RuntimeException("Hmm, don't recognize this index type: $indexType")
                }
            } else {
                // this is really hacky
                //  basically turning off the listener so that it isn't triggered by setting the value
                val listener = spinner.onItemSelectedListener
                // The listener is cleared only for the setSelection call and put back straight
                // after, so the presenter and language handling are not driven by a value that
                // came in through this setter.
                spinner.onItemSelectedListener = null
                spinner.setSelection(iter, false)
                spinner.onItemSelectedListener = listener
            }
        }
    }

    override fun updateFilterCount() {
        val context = fragment.requireContext()
        val currentIndexType = SharedPreferenceStore.forContext(context).indexType

        val response = FilterComponent.forContext(context).countFilters(currentIndexType, null)
        // A failed count is treated as 0, which hides the badge.
        val filterCount = response.valueOr(0)
        if (filterCount > 0) {
            filterButtonCount?.visibility = View.VISIBLE
            filterButtonCount?.text = filterCount.toString()
        } else {
            filterButtonCount?.visibility = View.GONE
        }
    }

    fun bindViews(rootView: View) {

        locationSearchBox = rootView.findViewById(R.id.srp_search_box_location)
        filterButtonCount = rootView.findViewById(R.id.srp_search_box_active_filter_count)
        indexTypeSpinner = rootView.findViewById(R.id.srp_search_box_type)

        // Refreshed right after binding so the badge is correct the first time it is shown.
        updateFilterCount()

        val filterBtn = rootView.findViewById<LinearLayout>(R.id.srp_search_box_filter_container)
        filterBtn.setOnClickListener { this.onFilterClicked(it) }
        locationSearchBox?.setOnClickListener { this.onLocationClicked(it) }

        val indexSpinner = indexTypeSpinner
        if (indexSpinner != null) {
            // With state saving off, the Spinner does not restore its own position on recreation;
            // setUpIndexTypeSpinner reads it from SharedPreferenceStore instead.
            indexSpinner.isSaveEnabled = false
            val internalIndexArray = fragment.resources.getStringArray(R.array.filter_listing_type_values)
            val externalIndexArray = buildIndexTypes(internalIndexArray)

            setUpIndexTypeSpinner(indexSpinner, internalIndexArray, externalIndexArray)
            // The field holds the stored values, which is what setIndexType matches against.
            internalIndexTypeArray = externalIndexArray
        }
    }

    /**
     * Builds the index types that are stored and handed to the presenter for each spinner position.
     *
     *
     * The mapping always follows the pattern of
     *
     *  * Index key 0: "For Sale" -> "For Sale"
     *  * Index key 1: "For Rent" -> "For Rent"
     *  * Index key 2: "Recently Sold" -> "Sold"
     *
     *
     * @param internalIndexArray an array of expected internal index types
     * @return an array of external index types where each index value maps to the index of the passed internal index array.
     */
    private fun buildIndexTypes(internalIndexArray: Array<String>): Array<String> {
        // Labels are checked only in debug builds; other builds rely on the resource order as it
        // is.
        if (DebugFlags.IS_DEBUG) {
            validateIndexTypes(internalIndexArray)
        }
        // Entry i pairs with entry i of the resource array, e.g. position 2 shows "Recently Sold"
        // and stores "Sold". Reordering either array breaks the pairing.
        return arrayOf("For Sale", "For Rent", "Sold")
    }

    /**
     * Used to ensure that our dependencies are appropriately valid to do an index mapping.
     *
     * @param internalIndexArray an array of expected internal index types
     */
    private fun validateIndexTypes(internalIndexArray: Array<String>) {
        // Kotlin assert checks only when JVM assertions are enabled, so these lines may not fire
        // even in debug builds.
        assert(internalIndexArray.size == 3)
        assert(internalIndexArray[0].equals("For Sale", ignoreCase = true))
        assert(internalIndexArray[1].equals("For Rent", ignoreCase = true))
        assert(internalIndexArray[2].equals("Recently Sold", ignoreCase = true))
    }

    private fun setUpIndexTypeSpinner(indexTypeSpinner: Spinner, internalIndexArray: Array<String>, externalIndexArray: Array<String>) {
        val context = fragment.requireContext()
        // Create and set up the adapter for the listing type spinner
        val adapter = ArrayAdapter(context, R.layout.srp_search_box_dropdown_selected_item, internalIndexArray)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        indexTypeSpinner.adapter = adapter
        // sync internalIndexType value
        val srpStore = SharedPreferenceStore.forContext(context)
        val indexType = srpStore.indexType
        // Case-insensitive lookup; an unknown or missing stored value falls back to position 0,
        // which is "For Sale" in the expected order.
        var selection = -1
        for (i in externalIndexArray.indices) {
            if (externalIndexArray[i].equals(indexType, ignoreCase = true)) {
                selection = i
                break
            }
        }

        if (selection < 0) {
            selection = 0
        }


        // Set the selection to the current listing type and add a change listener
        indexTypeSpinner.setSelection(selection, false)

        // A one-element array serves as a mutable flag captured by the listener. The first
        // onItemSelected call is ignored, and only later selections reach the presenter.
        val isSpinnerInitialized = BooleanArray(1)

        indexTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isSpinnerInitialized[0]) {
                    isSpinnerInitialized[0] = true
                } else {
                    // The position indexes the stored-value array, which lines up with the
                    // adapter's labels by position.
                    val newIndexType = externalIndexArray[position]

                    presenter.setSearchIndexType(newIndexType)
                    handleIndexType(newIndexType)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun handleIndexType(newIndexType: String) {
        // Language switching applies only to CONSUMER builds.
        if (AppConfig.APP_CATEGORY == AppConfig.AppCategory.CONSUMER) {
            val onboardingStatus = OnboardingStatus.forContext(fragment.requireContext())

            // Picking Rent only sets the flag and returns; none of the Spanish handling below
            // runs.
            if ("For Rent".equals(newIndexType, ignoreCase = true)) {
                onboardingStatus.isRentSpanish = true
                return
            }

            // Leaving Rent while in Spanish: if the flag is set or the notice was turned off,
            // switch to English and recreate the activity without asking; otherwise show the dialog.
            if (ContextHelper.getLanguage() == AppLanguage.SPANISH) {
                if (onboardingStatus.isRentSpanish || onboardingStatus.neverShowRentNotice) {
                    onboardingStatus.isRentSpanish = false
                    ContextHelper.setLanguage(AppLanguage.ENGLISH)
                    // refresh activity
                    fragment.requireActivity().recreate()
                } else {
                    showSpanishRentDialog(onboardingStatus)
                }
            }
        }
    }

    private fun showSpanishRentDialog(onboardingStatus: OnboardingStatus) {
        // Skipped when the fragment is detached, since requireContext would throw.
        if (!fragment.isAdded) return

        // The dialog cannot be cancelled. Both buttons clear the flag, switch to English and
        // recreate the activity; "Don't show again" also sets neverShowRentNotice.
        ThemedDialogBuilder(fragment.requireContext())
            .setTitle("You've left Rent, so we switched to English")
            .setMessage("Spanish is only available in Rent. To continue in Spanish, select the Rent option again, then go to the More tab and choose Español.")
            .setCancelable(false)
            .setPositiveButton("Got it") { di, _ ->
                onboardingStatus.isRentSpanish = false
                ContextHelper.setLanguage(AppLanguage.ENGLISH)
                fragment.requireActivity().recreate()
            }
            .setNegativeButton("Don't show again") { _, _ ->
                onboardingStatus.isRentSpanish = false
                onboardingStatus.neverShowRentNotice = true
                ContextHelper.setLanguage(AppLanguage.ENGLISH)
                fragment.requireActivity().recreate()
            }
            .show()
    }

    private fun onLocationClicked(view: View) {
        fragment.startActivity(Intent(fragment.requireActivity(), LocationFilterActivity::class.java))
    }

    private fun onFilterClicked(view: View) {
        // The filter button only asks the presenter to refresh the search views.
        presenter.refreshSearchViews()
    }
}

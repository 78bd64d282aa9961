/*
 * Connects the search results screen's saved-search UI to SrpPresenter in both directions.
 * SaveSearchView callbacks such as login, edit, save and the start and destroy lifecycle steps are
 * forwarded to a SavedSearchInteractions instance or to its companion. User actions reported
 * through that helper's listener, and taps on the header bar's save tab, are passed back to the
 * presenter. setUpSavedSearches must run once the fragment's view exists, because it attaches the
 * helper to that view.
 */
package com.drarerio.android.srp

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarerio.android.activity.LoginActivity.LoginSource
import com.drarerio.android.analytics.SearchTracker
import com.drarerio.android.network.api.models.search.SavedSearchModel
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.savedSearches.SavedSearchInteractions
import com.drarerio.android.srp.ui.SrpHeaderBar

class SavedSearchDelegate(private val fragment: Fragment, private val presenter: SrpPresenter,
                          private val headerBar: SrpHeaderBar) : SaveSearchView {

    /**
     * One helper per delegate. start, edit and save go to this instance, while requestLogin and
     * release are called on the companion instead.
     */
    private val savedSearchInteractions = SavedSearchInteractions()

    override fun onLoginRequested(source: LoginSource) {
        SavedSearchInteractions.requestLogin(fragment, source)
    }

    override fun onDestroyView() {
        SavedSearchInteractions.release()
    }

    override fun onSavedSearchEdited(model: SavedSearchModel) {
        savedSearchInteractions.edit(model)
    }

    override fun onStart() {
        savedSearchInteractions.start()
    }

    fun setUpSavedSearches(rootView: View) {
        val view = fragment.view
        // Throws IllegalArgumentException when the fragment has no view yet, so this must be
        // called only after the fragment's view has been created.
        requireNotNull(view)

        val listener = object : SavedSearchInteractions.SavedSearchListener {

            override fun onSaveSearchRequested(name: String?, filters: SearchFilters?) {
                presenter.saveSearch(name, filters)
            }

            override fun onSavedSearchOpened(model: SavedSearchModel?) {
                presenter.unsaveSearch(model)
            }

            override fun onSavedSearchDeleted(model: SavedSearchModel?) {
                presenter.enableSaveSearch()
            }
        }

        // The cast throws ClassCastException if the fragment's root view is not a ViewGroup. The
        // listener built above is what routes the helper's events back to the presenter.
        savedSearchInteractions.attach(view as ViewGroup, listener)
        headerBar.setSaveSearchTabClickListener(View.OnClickListener { this.onSaveSearchTabClicked(it) })
    }

    private fun onSaveSearchTabClicked(view: View) {
        presenter.onSaveSearchClicked()
    }

    override fun onSearchSaved(name: String?, filters: SearchFilters) {
        // The helper is asked to save first, and the filters are then tracked with a null first
        // argument.
        savedSearchInteractions.save(name, filters)
        SearchTracker.trackFilters(null, filters)
    }
}

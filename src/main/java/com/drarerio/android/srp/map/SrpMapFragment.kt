/*
 * Hosts the search-results map. onCreate builds the map presenter and a property-card presenter
 * and registers both. onViewCreated then wraps the inflated view in a view controller, attaches it
 * to the presenter and starts listening for hide-home results. The controller is kept in a
 * nullable field, so onResume refreshes marker favorite state only once a view exists. Hide-home
 * responses come from a view model scoped to the parent fragment, so every fragment using that
 * owner gets the same instance.
 */
package com.drarerio.android.srp.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarerio.android.R
import com.drarerio.android.activity.MainActivity.ScrollableFragment
import com.drarerio.android.hidehomes.HideHomesErrorCode
import com.drarerio.android.hidehomes.HideHomesMutationViewModel
import com.drarerio.android.hidehomes.HideHomesResponse
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.propertycard.createPropertyCardPresenter
import com.drarerio.android.srp.map.infocard.SrpMapPropertyCardConfig
import com.drarerio.android.srp.propertycard.SrpCardModuleFactory
import favorites.FavoriteHomeChecker
import app.presenter.PresenterFragment

class SrpMapFragment : PresenterFragment(), ScrollableFragment {

    /**
     * Set in onCreate. canHandleBack reads it, so a back press handled before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SrpMapPresenter
    private lateinit var propertyCardPresenter: PropertyCardPresenter
    private var viewContract: SrpMapView? = null
    private var hideHomesMutationViewModel: HideHomesMutationViewModel? = null

    override fun canHandleBack(): Boolean = presenter.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before registerPresenters runs and before onViewCreated
        // attaches the view to it.
        presenter = SrpMapPresenterFactory.createSrpMapPresenter(this)
        propertyCardPresenter = createPropertyCardPresenter(
            viewContract = this,
            propertyCardConfig = SrpMapPropertyCardConfig(),
            cardModuleFactory = SrpCardModuleFactory(),
        )
        registerPresenters(presenter, propertyCardPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_srp_map, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-apply the stored state of every non-blank home id to the map.
        viewContract?.let { view ->
            view.propertyMarkerRenderer?.resume()
            // Each favorite id is pushed with false, the same value applyHideHomesResponse passes
            // for a home that is a favorite.
            val favoriteIds = FavoriteHomeChecker.getFavoriteHomeIds()
            favoriteIds
                .filter { it.isNotBlank() }
                .forEach { id -> view.propertyMarkerRenderer?.updateFavorite(id, false) }
        }
    }

    private fun observeHideHomes(viewContract: SrpMapViewController) {
        // Without a parent fragment nothing is observed and the view-model field stays null.
        parentFragment?.let { parent ->
            ViewModelProvider(parent)[HideHomesMutationViewModel::class.java]?.let { hideHomesMutationViewModel ->
                this.hideHomesMutationViewModel = hideHomesMutationViewModel
                // The observer is bound to this fragment's view lifecycle, so responses stop arriving
                // once this fragment's view is destroyed.
                hideHomesMutationViewModel.responses.observe(viewLifecycleOwner) { response ->
                    applyHideHomesResponse(viewContract, response)
                }
            }
        }
    }

    private fun applyHideHomesResponse(viewContract: SrpMapViewController, response: HideHomesResponse) {
        // Only successes and the already-hidden error get through; any other error leaves the
        // markers unchanged.
        if (!(response.isSuccess() || response.errorCode == HideHomesErrorCode.HOME_ALREADY_HIDDEN)) return
        if (response.typedHomeId.isBlank()) return
        val isAlreadyHidden = response.errorCode == HideHomesErrorCode.HOME_ALREADY_HIDDEN
        // An already-hidden home counts as favorite, so false is passed. Otherwise the flag is the
        // inverse of favorite status; for example, a non-favorite home gets true.
        val isFavorite = if (isAlreadyHidden) true
        else FavoriteHomeChecker.isFavorite(response.typedHomeId)
        viewContract.propertyMarkerRenderer?.updateFavorite(response.typedHomeId, !isFavorite)
    }

    /**
     * Runs after onCreate, so both presenters are set. observeHideHomes runs last because it needs
     * viewLifecycleOwner, which is available from this callback on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SrpMapViewController(
            fragment = this,
            presenter = presenter,
            propertyCardPresenter = propertyCardPresenter,
        ).also {
            viewContract = it
            it.showOverlay(view)
            presenter.attachView(it)
            observeHideHomes(it)
        }
    }
}

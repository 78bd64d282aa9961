/*
 * Runs the search results screen by creating an SrpPresenter in onCreate and giving it the
 * activity's launch intent, then building an SrpViewController over the inflated view in
 * onViewCreated and attaching it to the presenter. The host activity's navigation, scroll and
 * result callbacks are answered by passing them to the presenter or the controller. Two
 * activity-scoped view models drive hidden homes: error codes become alerts, and login-required
 * events open a login screen whose result either refreshes the property model or shows a snackbar.
 * View-bound references are cleared in onDestroyView.
 */
package com.drarerio.android.srp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.presenter.PresenterFragment
import com.drarerio.android.R
import com.drarerio.android.R.id as ViewId
import com.drarerio.android.activity.LoginActivity
import com.drarerio.android.activity.MainActivity
import com.drarerio.android.hidehomes.HideHomeErrorViewModel
import com.drarerio.android.hidehomes.HideHomesErrorCode
import com.drarerio.android.popups.SnackbarBuilder
import com.drarerio.android.savedSearches.SavedSearchInteractions
import com.drarerio.android.srp.ui.SrpHeaderBar
import com.drarerio.android.view.helper.pdp.PropertyViewModel
import com.drarerio.android.view.helper.pdp.PropertyViewModelFactory
import contract.SearchViewContract
import listener.ActivityResultListener

class SrpFragment : PresenterFragment(),
    MainActivity.NavigationCallbacks,
    MainToChildCallbacks,
    MainActivity.ScrollableFragment {

    private var localInfoContainer: CoordinatorLayout? = null
    /**
     * Scoped to the host activity, so other fragments of the same activity get this same instance.
     */
    private val hideHomeUiDisplayErrorViewModel: HideHomeErrorViewModel by activityViewModels()
    /**
     * The factory lambda runs only when the activity does not yet hold a PropertyViewModel.
     */
    private val hidePropertyUiViewModel: PropertyViewModel by activityViewModels {
        createPropertyViewModelFactory()
    }

    /**
     * Set in observeViewModels and nulled in onDestroyView; while it is null, handleLoginRequired
     * launches nothing.
     */
    private var hideHomeLoginLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Assigned in onCreate; reading it earlier throws, which is why onResume checks isInitialized.
     */
    private lateinit var presenter: SrpPresenter
    /**
     * Non-null only from onViewCreated to onDestroyView; every use is a safe call, so these calls
     * do nothing while there is no view.
     */
    private var viewContract: SrpViewController? = null

    override fun getLocalInfoContainer(): CoordinatorLayout? {
        return localInfoContainer
    }

    override fun getSearchResultsState(): ActivityResultListener {
        return presenter.requireViewContract()
    }

    override fun handleNewIntent(intent: Intent): Boolean {
        presenter.handleIntent(intent)
        return true
    }

    override fun handleBackPressed(): Boolean {
        return presenter.isMapEnabled()
    }

    override fun isSavedSearchRefreshPending(): Boolean {
        return presenter.isSearchLoading()
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? = localInfoContainer

    override fun getActivityResultListener(): SearchViewContract = presenter.requireViewContract()

    override fun isHybridMode(): Boolean = presenter.isMapEnabled()

    /**
     * False when the fragment is detached and activity is null.
     */
    override fun isSplitScreen(): Boolean = activity?.isInMultiWindowMode == true

    /**
     * Reports false when there is no view controller.
     */
    override fun canScroll(): Boolean = viewContract?.canScrollResults() ?: false

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // Only a successful login for this request code retries the save; a failed login and
            // every other request code go to the superclass.
            SavedSearchInteractions.REQUEST_CODE_LOGIN -> if (resultCode == Activity.RESULT_OK) {
                presenter.onSaveSearchClicked()
            } else {
                super.onActivityResult(requestCode, resultCode, intent)
            }
            else -> super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    private fun handleHideHomeUpdate(errorCode: HideHomesErrorCode) {
        // Error codes with no message resource show no alert.
        val resourceId: Int = errorCode.messageResId ?: return

        viewContract?.showAlert(getString(resourceId), true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = createSrpPresenter(this, savedInstanceState)
        // The launch intent is handled once here; later intents arrive through handleNewIntent.
        presenter.handleIntent(requireActivity().intent)
        registerPresenters(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_srp_main, container, false)
        setLocalInfoContainer(
            v.findViewById(ViewId.fragment_srp_container)
        )
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter from observing the fragment lifecycle once the view is gone.
        lifecycle.removeObserver(presenter)
        viewContract?.resetAlert()
        // Dropping the controller releases its views; the safe calls elsewhere then skip.
        viewContract = null

        hideHomeLoginLauncher = null
    }

    override fun onPause() {
        super.onPause()
        viewContract?.clearOnBoarding()
    }

    override fun onResume() {
        super.onResume()
        viewContract?.apply {
            clearSearchBox()
            resetOnBoarding()
        }

        // The flag is reset before the fetch, so one pending refresh triggers one fetch. An
        // activity that does not implement SavedSearchRefreshNotifier skips the fetch.
        if (this::presenter.isInitialized &&
            (activity as? SavedSearchRefreshNotifier)?.isRefreshPending() == true
        ) {
            (activity as SavedSearchRefreshNotifier).setRefreshPending(false)
            presenter.fetchSavedSearchStatus()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the mode in the bundle that onCreate later hands to createSrpPresenter.
        outState.setSrpMode(presenter.srpMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val searchBox = view.findViewById<SrpHeaderBar>(R.id.fragment_srp_header_bar)
        // The controller is stored and bound to the views before the presenter receives it in
        // attachViewContract.
        val viewController = SrpViewController(this, presenter, searchBox).also { contract ->
            viewContract = contract
            contract.bindViews(view)
        }

        presenter.attachViewContract(viewController)
        // Runs on every view creation, so each new view gets its own observers and a fresh login
        // launcher.
        observeViewModels()
    }

    fun setLocalInfoContainer(layout: CoordinatorLayout?) {
        localInfoContainer = layout
    }

    private fun handleLoginRequired(isLoginRequired: Boolean) {
        if (isLoginRequired) {
            // The result of this login comes back through handleLoginResult.
            hideHomeLoginLauncher?.launch(
                LoginActivity.createIntent(requireActivity(), LoginActivity.LoginSource.HIDDEN_HOMES)
            )
        }
    }

    private fun handleLoginResult(result: ActivityResult) {
        // Any other result, including a cancelled login, shows the sign-in error snackbar.
        if (result.resultCode == Activity.RESULT_OK) {
            hidePropertyUiViewModel.refresh()
        } else {
            SnackbarBuilder(requireActivity()).showMessage(getString(R.string.login_sign_in_error))
        }
    }

    private fun observeViewModels() {
        hideHomeUiDisplayErrorViewModel.errorCode.observe(viewLifecycleOwner) { errorCode ->
            handleHideHomeUpdate(errorCode)
        }

        hideHomeLoginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleLoginResult(result)
        }

        // The view lifecycle is the owner here, so the observer is removed with the view.
        hidePropertyUiViewModel.loginRequiredEvent.observe(
            viewLifecycleOwner
        ) { isLoginRequired -> handleLoginRequired(isLoginRequired) }
    }

    private fun createPropertyViewModelFactory(): ViewModelProvider.Factory {
        return PropertyViewModelFactory(requireActivity())
    }
}

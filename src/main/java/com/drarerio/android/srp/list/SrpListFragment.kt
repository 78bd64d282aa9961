/*
 * Shows the search results list for a parent fragment that owns the search view model, and lets
 * the user hide and unhide homes from it. onCreate builds the list presenter and the property-card
 * presenter. onCreateView inflates the RecyclerView. onViewCreated joins both presenters and the
 * RecyclerView in a SrpListController, so the calls must come in that order. Favorite changes from
 * FavoriteHomeChecker flow through handleTypedHomeId to hideHome or unhideHome. hideHome pulls the
 * card from the adapter and keeps it in HiddenHomesStore until the mutation response decides
 * whether it comes back. Sort choices come back as Messages to handleMessage.
 */
package com.drarerio.android.srp.list

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.presenter.PresenterFragment
import com.drarerio.android.R
import com.drarerio.android.coshopping.CoShoppingState
import com.drarerio.android.coshopping.CoShoppingStateUtils
import com.drarerio.android.coshopping.CoShoppingViewModel
import com.drarerio.android.coshopping.CoShoppingViewModelFactory
import com.drarerio.android.hidehomes.HideHomeErrorViewModel
import com.drarerio.android.hidehomes.HideHomesErrorCode
import com.drarerio.android.hidehomes.HideHomesMutationViewModel
import com.drarerio.android.hidehomes.HideHomesResponse
import com.drarerio.android.hidehomes.HideHomesSnackbar
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.propertycard.PropertyCardPresenters
import com.drarerio.android.searchAutocomplete.AutocompleteViewModel
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.srp.propertycard.SrpPropertyCardFactory
import com.drarerio.android.srp.searchViewModel
import messaging.MessageHandler
import dialog.SortDialogFactory
import sort.SortValues
import favorites.FavoriteHomeChecker
import connectivity.ConnectivityUtils
import com.drarerio.android.hiddenHomes.HiddenHomesStore
import mapper.PropertyCardMapper

class SrpListFragment : PresenterFragment(), Handler.Callback {
    /**
     * Built in onCreate, so it exists before onViewCreated attaches the controller to it.
     */
    private lateinit var presenter: SrpListPresenter
    private lateinit var propertyCardPresenter: PropertyCardPresenter

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewContract: SrpListController
    private var autocompleteViewModel: AutocompleteViewModel? = null
    private val hideHomeUiDisplayErrorViewModel by activityViewModels<HideHomeErrorViewModel>()
    private var hideHomesMutationViewModel: HideHomesMutationViewModel? = null
    /**
     * Shared by every fragment of the activity, and the factory runs only when the instance is
     * first created.
     */
    private val coShoppingViewModel: CoShoppingViewModel by activityViewModels { createCoShoppingFactory() }
    /**
     * Holds the last observed co-shopping state and stays UNKNOWN until the LiveData delivers a
     * value.
     */
    private var coShoppingState = CoShoppingState.UNKNOWN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if this fragment is not nested in a parent, because the search view model comes
        // from that parent.
        val searchViewModel = requireNotNull(parentFragment).searchViewModel()
        presenter = SrpListPresenter(searchViewModel)
        propertyCardPresenter =
            PropertyCardPresenters.create(this, PropertyCardMapper(), SrpPropertyCardFactory())
        registerPresenters(presenter, propertyCardPresenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so a recreated view gets the same instance until the fragment
        // itself is destroyed.
        autocompleteViewModel = ViewModelProvider(this)[AutocompleteViewModel::class.java]
        val view = inflater.inflate(R.layout.fragment_srp_list, container, false)
        recyclerView =
            view.findViewById(R.id.fragment_srp_list_recyclerview)
        // Bound to the view lifecycle, so updates stop with the view; each state is stored and
        // then applied to the context.
        coShoppingViewModel.coShoppingStateLiveData.observe(viewLifecycleOwner) { state ->
            coShoppingState = state
            CoShoppingStateUtils.applyState(requireContext(), coShoppingState)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        autocompleteViewModel = null
        // Drops any hide-response observer that hideHome left registered.
        hideHomesMutationViewModel?.responseLiveData?.removeObservers(viewLifecycleOwner)
    }

    override fun onPause() {
        super.onPause()
        // viewContract is lateinit, so this relies on onViewCreated having run first.
        viewContract.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The controller gets the handler so that sort dialogs can post their result back to
        // handleMessage.
        viewContract = SrpListController(
            this,
            presenter,
            propertyCardPresenter,
            handler,
            recyclerView
        )

        presenter.attachViewContract(viewContract)
        initViewModels()
    }

    private fun createCoShoppingFactory() = CoShoppingViewModelFactory()

    private fun initViewModels() {
        // With no parent fragment, favorite changes are never observed and homes are never hidden.
        val parentFragment = parentFragment ?: return
        // Scoped to the parent fragment, so sibling fragments under the same parent share this
        // mutation view model.
        ViewModelProvider(parentFragment)[HideHomesMutationViewModel::class.java]?.let {
            hideHomesMutationViewModel = it
            FavoriteHomeChecker.favoriteChanges.observe(viewLifecycleOwner,
                ::handleTypedHomeId
            )
        }
    }

    /**
     * Null or blank IDs are ignored, as is every change while the adapter is not a SrpListAdapter;
     * a favorite ID is hidden and any other is unhidden.
     */
    private fun handleTypedHomeId(typedHomeId: String?) {
        val adapter = recyclerView.adapter as? SrpListAdapter ?: return
        if (!typedHomeId.isNullOrBlank()) {
            when (FavoriteHomeChecker.isFavorite(typedHomeId)) {
                true -> hideHome(typedHomeId, adapter)
                false -> unhideHome(typedHomeId, adapter)
            }
        }
    }

    private fun hideHome(typedHomeId: String, srpListAdapter: SrpListAdapter) {
        val hideHomesViewModel = hideHomesMutationViewModel ?: return
        // A false return from submitHide leaves the list untouched.
        if (!hideHomesViewModel.submitHide(typedHomeId, ConnectivityUtils.isOnline(requireContext()))) return

        // Clearing first leaves at most one response callback, the one for the latest hide.
        hideHomesViewModel.responseLiveData.removeObservers(viewLifecycleOwner)
        // removeHome yields a position/item pair; when it yields null, nothing is stored and no
        // response is awaited.
        srpListAdapter.removeHome(typedHomeId)?.let {
            HiddenHomesStore.hide(it)
            hideHomesViewModel.responseLiveData.observe(
                viewLifecycleOwner, createHideHomesCallback(hideHomesViewModel, srpListAdapter, it)
            )
        }
    }

    private fun unhideHome(typedHomeId: String, srpListAdapter: SrpListAdapter) {
        val hideHomesViewModel = hideHomesMutationViewModel ?: return
        if (!hideHomesViewModel.submitUnhide(typedHomeId, ConnectivityUtils.isOnline(requireContext()))) return

        // Clearing the hide observer stops a still-pending hide response from restoring or
        // reporting an earlier hide.
        hideHomesViewModel.responseLiveData.removeObservers(viewLifecycleOwner)
        // Restores the item stored for this home.
        HiddenHomesStore.popLast(typedHomeId)?.let { srpListAdapter.updateItem(it) }
    }

    private fun createHideHomesCallback(
        viewModel: HideHomesMutationViewModel,
        srpListAdapter: SrpListAdapter,
        removedItem: Pair<Int, PropertyCardItem>
    ): Observer<HideHomesResponse> {
        // The callback unregisters itself first, so it runs once per hide.
        return Observer { response ->
            viewModel.responseLiveData.removeObservers(viewLifecycleOwner)
            when {
                // HOME_ALREADY_HIDDEN counts as success, and the snackbar appears only if the home
                // is still a favorite when the response arrives.
                response.isSuccessful ||
                    response.errorCode == HideHomesErrorCode.HOME_ALREADY_HIDDEN ->
                    if (FavoriteHomeChecker.isFavorite(response.typedHomeId)) {
                        HideHomesSnackbar.show(recyclerView, response.typedHomeId)
                    }
                else -> {
                    // Hiding failed: put the home back and report the error
                    srpListAdapter.updateItem(removedItem)
                    hideHomeUiDisplayErrorViewModel.showError(response.errorCode)
                }
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Only sort-prompt messages that carry data are acted on, yet every message is reported as
        // handled.
        if (msg.what == R.string.filter_sort_prompt && msg.data != null) {
            // The dialog is built here only to turn the result bundle into a SortValue.
            val sortValue = (SortDialogFactory.create(requireContext(), handler, recyclerView).build())
                .handleResult(msg.data)

            presenter.applySort(sortValue)
        }
        return true
    }

    /**
     * As a property initializer it is set at construction, so it exists by onViewCreated even
     * though it is declared last.
     */
    private val handler = MessageHandler(this)
}

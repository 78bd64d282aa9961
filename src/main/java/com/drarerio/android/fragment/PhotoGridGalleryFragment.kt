/*
 * Shows a home's media in a full-screen, frameless dialog: a photo grid plus optional floor plan
 * and 3D tour tabs, each in its own WebView, with a toolbar menu and a contact-agent
 * call-to-action. Arguments carry the home model, the floor plan unit photos and the header texts;
 * they are read in onCreate and used by each setup step in onViewCreated. That order matters:
 * WebView settings come before tab selection, the grid before anything that touches it, and the
 * tabs before the toolbar so the menu receives the final tab count. Request-info state arrives
 * through a local broadcast that is registered only between onResume and onPause, and it updates
 * whichever call-to-action the device uses (a floating button on phones, a bar on tablets).
 */
package com.drarerio.android.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import contactrequest.ContactAgentStrings
import contactrequest.RequestInfoParams
import contactrequest.RequestInfoStateManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drarerio.android.R
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.analytics.HomeDetailAnalytics
import com.drarerio.android.analytics.PdpAnalyticsTracker
import com.drarerio.android.coshopping.CoShoppingState
import com.drarerio.android.coshopping.CoShoppingStateUtils
import com.drarerio.android.coshopping.CoShoppingViewModel
import com.drarerio.android.coshopping.CoShoppingViewModelFactory
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.ui.CustomIndicatorTabLayout
import com.drarerio.android.utils.KeyboardUtils
import com.drarerio.android.utils.WebViewChecker
import com.drarerio.android.view.helper.pdp.PdpMenuListener
import com.drarerio.android.view.helper.pdp.floatingcontroller.CtaBarController
import com.drarerio.android.view.helper.pdp.floatingcontroller.FloatingButtonsController
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import com.drarerio.core.content.manager.syncable.SavedListingManager
import com.drarerio.kotlincore.utils.StringUtils
import com.drarerio.kotlincore.property.HomeDetail3DTourModel
import com.drarerio.kotlincore.property.HomeDetailModel
import com.drarerio.kotlincore.property.PdpMediaFloorplanModel

import contactagent.ContactAgentEligibility
import contactagent.ContactAgentPropertyMapper
import pdpmenu.PdpMenuHelper

/**
 * Registers itself as the tab listener in setupMediaTabs, so onTabSelected drives which media view
 * is visible.
 */
class PhotoGridGalleryFragment : DialogFragment(), CustomIndicatorTabLayout.TabSelectionListener {
    companion object {
        private const val ARG_HOME_DETAIL_MODEL = "arg_home_detail_model"
        private const val ARG_LISTING_PHOTOS_HEADER_TEXT = "arg_listing_photos_header_text"
        private const val ARG_FLOOR_PLAN_UNIT_PHOTOS = "arg_floor_plan_unit_photos"
        private const val ARG_FLOOR_PLAN_UNIT_PHOTOS_HEADER_TEXT = "arg_floor_plan_unit_photos_header_text"

        /**
         * Null arguments are left out of the bundle entirely, so the matching getters in onCreate
         * return null rather than an empty value.
         */
        fun newInstance(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, floorPlanUnitPhotosHeaderText: String?, listingPhotosHeaderText: String?): PhotoGridGalleryFragment {
            val bundle = Bundle().apply {
                putParcelable(ARG_HOME_DETAIL_MODEL, homeDetailModel)
                // putStringArrayList needs an ArrayList, so any List is wrapped in a new ArrayList
                // before it is stored.
                floorPlanUnitPhotos?.let { putStringArrayList(ARG_FLOOR_PLAN_UNIT_PHOTOS, ArrayList(floorPlanUnitPhotos))}
                floorPlanUnitPhotosHeaderText?.let { putString(ARG_FLOOR_PLAN_UNIT_PHOTOS_HEADER_TEXT, floorPlanUnitPhotosHeaderText) }
                listingPhotosHeaderText?.let { putString(ARG_LISTING_PHOTOS_HEADER_TEXT, listingPhotosHeaderText) }
            }
            return PhotoGridGalleryFragment().apply { arguments = bundle }
        }
    }

    /**
     * Position of the selected media tab: photos, floor plan or 3D tour.
     */
    private var currentTabPosition = 0

    /**
     * Starts at 1 for the photo tab and grows by one for each floor plan or tour tab that
     * setupMediaTabs adds; setupToolbar passes the final value to PdpMenuHelper.
     */
    private var tabCount = 1

    private lateinit var homeDetailModel: HomeDetailModel
    private var onPhotoSelectedListener: OnPhotoSelectedListener? = null
    private var floatingButtonsController: FloatingButtonsController? = null
    private var ctaBarController: CtaBarController? = null
    private var requestInfoStateManager: RequestInfoStateManager? = null
    private lateinit var photoRecyclerView: RecyclerView
    private var tabletContainerCtaBar: ConstraintLayout? = null
    private var floorplanWebview: WebView? = null
    private var tourWebview: WebView? = null
    private var floorplanWebviewContainer: FrameLayout? = null
    private var tourWebviewContainer: FrameLayout? = null
    private var floorplanUrl: String? = null
    private var tourUrl: String? = null
    private var floorPlanUnitPhotos: List<String>? = null
    private var floorPlanUnitPhotosHeaderText: String? = null
    private var listingPhotosHeaderText: String? = null
    private var menuHelper: PdpMenuHelper? = null
    /**
     * Scoped to the activity, so this dialog shares the view model instance with the activity and
     * any other fragment that asks for it the same way.
     */
    private val coShoppingViewModel: CoShoppingViewModel by activityViewModels { createCoShoppingViewModelFactory() }
    /**
     * Updated by the LiveData observer in onViewCreated and read lazily by the menu helper's
     * lambda, so the menu sees the latest state at the time it asks.
     */
    private var coShoppingState = CoShoppingState.UNKNOWN

    init {
        // STYLE_NO_FRAME removes the dialog frame; the window itself is configured in
        // onCreateDialog.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only the parent fragment is checked, not the host activity, so the dialog must be shown
        // from a fragment that implements OnPhotoSelectedListener or attaching throws
        // IllegalArgumentException.
        onPhotoSelectedListener = (parentFragment as? OnPhotoSelectedListener) ?: throw IllegalArgumentException("Please implement ${OnPhotoSelectedListener::class.java.name}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the tab position that onSaveInstanceState stored, so setupMediaTabs can
        // reselect the same tab after recreation; on a fresh start it stays 0 (photos).
        savedInstanceState?.let { bundle ->
            currentTabPosition = bundle.getInt("extra_current_tab", 0)
        }

        // requireNotNull throws if the home model argument is missing, so the fragment must be
        // created through newInstance.
        homeDetailModel = requireNotNull(requireArguments().getParcelable<HomeDetailModel?>(ARG_HOME_DETAIL_MODEL))
        floorPlanUnitPhotos = requireArguments().getStringArrayList(ARG_FLOOR_PLAN_UNIT_PHOTOS)
        floorPlanUnitPhotosHeaderText = requireArguments().getString(ARG_FLOOR_PLAN_UNIT_PHOTOS_HEADER_TEXT)
        listingPhotosHeaderText = requireArguments().getString(ARG_LISTING_PHOTOS_HEADER_TEXT)

        val floorPlanModel : PdpMediaFloorplanModel? = homeDetailModel.floorplanModel
        // Either URL may be null; setupMediaTabs adds a tab only when its URL is non-empty and its
        // WebView exists.
        floorplanUrl = floorPlanModel?.url

        val tourModel : HomeDetail3DTourModel? = homeDetailModel.threeDTourModel
        tourUrl = tourModel?.url
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.PhotoGridDialogStyle).apply {
            window?.apply {
                // A transparent background together with edge-to-edge drawing lets the layout
                // handle the system bar areas itself through inset listeners.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                // Turning off decor fitting means the window no longer pads for system bars;
                // setupContactPanelInsets and setupTabletCtaBar add that padding back where
                // needed.
                WindowCompat.setDecorFitsSystemWindows(
                    this,
                    false
                )
                // Below API 30 the legacy layout flags are also set so content draws behind the
                // system bars on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    @Suppress("DEPRECATION")
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_grid_gallery, container, false).apply {
            floorplanWebviewContainer = findViewById(R.id.pdp_media_floorplan_webview_container)
            tourWebviewContainer = findViewById(R.id.pdp_media_tour_webview_container)

            // If WebView is missing, do not crash the app
            if (WebViewChecker.isWebViewAvailable()) {
                // If creating either WebView throws, the exception is recorded and the fields that
                // were not yet assigned stay null; a floor plan WebView created before the failure
                // is kept.
                try {
                    // WebViews are built in code and added to empty containers in the layout
                    // instead of being inflated, so a missing WebView provider leaves the
                    // containers empty.
                    floorplanWebview = WebView(requireContext()).apply {
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    }
                    floorplanWebviewContainer?.addView(floorplanWebview)
                    floorplanWebviewContainer?.visibility = View.VISIBLE

                    tourWebview = WebView(requireContext()).apply {
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    }
                    tourWebviewContainer?.addView(tourWebview)
                    tourWebviewContainer?.visibility = View.VISIBLE
                } catch (exception: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }

            // Runs while the view is being inflated, before it is attached, which is why the
            // helper posts its inset request.
            setupContactPanelInsets(this)
        }
    }

    /**
     * Applies the system bar insets to the contact panel as padding.
     */
    private fun setupContactPanelInsets(rootView: View) {
        val contactPanelView = rootView.findViewById<CoordinatorLayout>(R.id.contact_panel)
        // Pads only the left, top and right with the system bar insets; the bottom stays 0, and
        // the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(contactPanelView) { v, insets ->
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(barInsets.left, barInsets.top, barInsets.right, 0)
            insets
        }
        // Posting delays the inset request until after the view is attached, when
        // requestApplyInsets can actually dispatch insets.
        contactPanelView.post {
            ViewCompat.requestApplyInsets(contactPanelView)
        }
    }

    override fun onPause() {
        super.onPause()
        // From the first pause on, the window uses the alternate animation style, so later
        // showings of this dialog use it instead of the one from R.style.PhotoGridDialogStyle.
        dialog?.window?.setWindowAnimations(R.style.PhotoGridDialogStyleWithNoEnterAnim)

        // Unregister the BroadcastReceiver when the fragment is paused.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the save icon each time the dialog resumes, in addition to the saved-listing
        // observer set up in setupToolbar.
        menuHelper?.refreshSaveState(homeDetailModel)

        // Register the BroadcastReceiver to receive request info broadcasts
        val filter = IntentFilter()
        filter.addAction("com.drarerio.requestInfo.PropertyContactAgent.requestInfo")
        // Pairs with the unregister in onPause, so request-info broadcasts are handled only while
        // the fragment is resumed; broadcasts sent while paused are missed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, filter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate, so a recreated dialog reopens on the same tab.
        outState.putInt("extra_current_tab", currentTabPosition)

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Called with false while the dialog is started and with true again in onStop, so the two
        // calls always come in pairs around the visible period.
        ActivityStateUtils.setInteractionEnabled(context, false)
        view?.apply {
            // Asks for insets again each time the dialog starts, so the contact panel padding is
            // recalculated when it becomes visible again.
            findViewById<CoordinatorLayout>(R.id.contact_panel)?.let { contactPanelView ->
                ViewCompat.requestApplyInsets(contactPanelView)
            }
        }
    }

    override fun onStop() {
        ActivityStateUtils.setInteractionEnabled(context, true)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (DrarerioApplication.isTablet(resources)) {
            // On tablets the layout must contain the CTA bar container; the !! makes a missing
            // view fail here rather than later in setupTabletCtaBar.
            tabletContainerCtaBar = view.findViewById<ConstraintLayout>(R.id.detail_tablet_container_cta_bar)!!
        }

        // Must run before setupMediaTabs, because selecting a restored floor plan or tour tab
        // loads its URL straight away, and JavaScript and DOM storage need to be on first.
        configureWebViewSettings(view)
        // The grid is set up first because the tab handlers, the floating buttons and the tablet
        // bar all use the lateinit photoRecyclerView.
        setupPhotoGrid(view)
        // While the tabs are being set up, neither CTA controller exists yet, so showPhotoTab does
        // not change any CTA visibility; setupRequestInfo sets that visibility afterwards.
        setupMediaTabs(view)
        // Runs after setupMediaTabs so that tabCount already includes every added tab when the
        // menu helper is created.
        setupToolbar(view)
        setupRequestInfo(view)

        coShoppingViewModel.coShoppingStateLiveData.observe(viewLifecycleOwner) { state ->
            coShoppingState = state
        }
    }

    private fun setupPhotoGrid(view: View) {
        photoRecyclerView = view.findViewById<RecyclerView>(R.id.pdp_photo_grid_gallery_recycler_view).apply {
            setHasFixedSize(true)
        }

        // Six spans allow rows of one full-width item, two half-width items (3 spans) or three
        // third-width items (2 spans).
        val gridLayoutManager = GridLayoutManager(context, 6).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {

                override fun getSpanSize(position: Int): Int {
                    // On phones every item fills the whole row; the mixed layout applies only to
                    // tablets.
                    return if (DrarerioApplication.isTablet(resources)) {
                        // Items that should span the whole row, as decided by isFullSpanItem, take
                        // all 6 spans before any index is calculated.
                        if (isFullSpanItem(homeDetailModel, floorPlanUnitPhotos, position)) {
                            return 6
                        }

                        // The index counts within the item's own group (floor plan, inside or
                        // outside photos), so the pattern starts again at each group; items in
                        // none of the groups use index 0.
                        val index = when {
                            isFloorPlanPhoto(homeDetailModel, floorPlanUnitPhotos, position) ->
                                getFloorPlanPhotoIndex(homeDetailModel, floorPlanUnitPhotos, position)
                            isInsidePhotoGroup(homeDetailModel, floorPlanUnitPhotos, position) ->
                                getInsidePhotoIndex(homeDetailModel, floorPlanUnitPhotos, position)
                            isOutsidePhotoGroup(homeDetailModel, floorPlanUnitPhotos, position) ->
                                getOutsidePhotoIndex(homeDetailModel, floorPlanUnitPhotos, position)
                            else -> 0
                        }

                        // Span size follows a repeating pattern of 22 photos
                        when (index % 22) {
                            // For example, group index 23 gives 23 % 22 = 1 and takes 3 spans,
                            // index 24 gives 2 and takes 2 spans, and index 27 gives 5, which
                            // matches no listed value and takes the full 6.
                            0, 1, 6, 7, 11, 12, 17, 18 -> 3
                            2, 3, 4,
                            8, 9, 10,
                            14, 15, 16,
                            20, 21, 22,
                                -> 2

                            else -> 6
                        }
                    } else {
                        6
                    }
                }
            })
        }

        // The same model, floor plan photos and header texts that the span lookup uses feed the
        // adapter, so the adapter positions and the span calculations describe the same item list.
        val gridItems = PhotoGridItems(requireContext(), homeDetailModel, floorPlanUnitPhotos, floorPlanUnitPhotosHeaderText, listingPhotosHeaderText)

        photoRecyclerView.layoutManager = gridLayoutManager
        // The listener from onAttach is passed to the adapter, so photo taps reach the parent
        // fragment.
        photoRecyclerView.adapter = PhotoGridAdapter(gridItems, onPhotoSelectedListener)


        // Adds vertical space only above the first row and below the last row; the spacing size
        // comes from R.dimen.space_level_1.
        photoRecyclerView.addItemDecoration(GridSpacingDecoration(resources))
    }

    private class GridSpacingDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

        constructor(res: Resources) : this(res.getDimensionPixelSize(R.dimen.space_level_1))

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The cast assumes every child holds a GridViewHolder; any other holder type throws
            // ClassCastException.
            val position = (parent.getChildViewHolder(view) as GridViewHolder).adapterPosition

            applyMargins(outRect, parent, position)
        }

        private fun applyMargins(outRect: Rect, parent: RecyclerView, position: Int) {
            val layoutManager = parent.layoutManager
            val adapter = parent.adapter
            val itemCount = adapter?.itemCount ?: 0

            if (layoutManager is GridLayoutManager) {
                val spanCount = layoutManager.spanCount
                // Uses the span group index, which counts rows rather than items, so a row of
                // three 2-span items still counts as one row.
                val endRow = layoutManager.spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)
                val row = layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)

                when {
                    // With the 6-span grid used here this branch is not taken; it is only reached
                    // when each row holds a single item.
                    spanCount == 1 -> {
                        outRect.top = margin
                        outRect.bottom = margin
                    }
                    // Only the outer edges get a margin: the top of row 0 and the bottom of the
                    // last row, so inner rows are spaced by their own layouts.
                    row == 0 -> {
                        outRect.top = margin
                    }
                    row == endRow -> {
                        outRect.bottom = margin
                    }
                }
            } else {
                // The decoration relies on span groups, so any layout manager other than
                // GridLayoutManager throws.
                throw IllegalStateException("AllPhotosItemDecorator expects a GridLayoutManager")
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * fragment is resumed.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleRequestInfoIntent(intent)
        }
    }

    /**
     * Handles the intent received from the [broadcastReceiver] and updates the request info state accordingly.
     */
    private fun handleRequestInfoIntent(intent: Intent) {
        // Compares against the same action string that onResume adds to the filter.
        if (intent.action == "com.drarerio.requestInfo.PropertyContactAgent.requestInfo") {

            // Checks if the intent has a non-null URL. If it does, returns if the URL does not match the current PDP URL.
            intent.getStringExtra("com.drarerio.requestInfo.propertyUrlPath")?.let { url ->
                if (!homeDetailModel.urlPath.equals(url, ignoreCase = true)) return
            }

            // When the broadcast carries no state extra, 1 is used, which is also the fallback
            // state used in setupRequestInfo.
            val requestInfoState = intent.getIntExtra("com.drarerio.requestInfo.state", 1)
            updateRequestInfoState(requestInfoState)
        }
    }

    /**
     * Loads the floor plan webview and shows it when the floor plan tab is selected.
     */
    private fun showFloorPlanTab() {
        // Analytics call
        HomeDetailAnalytics.trackFloorPlanTabClick(homeDetailModel.trackingInfo)

        // The tab is added only when floorplanUrl is non-empty, so toString gives the URL itself;
        // the page reloads each time the tab is selected.
        floorplanWebview?.loadUrl(floorplanUrl.toString())
        photoRecyclerView.visibility = View.GONE
        tourWebviewContainer?.visibility = View.GONE
        floorplanWebviewContainer?.visibility = View.VISIBLE
        // Analytics call
        HomeDetailAnalytics.trackFloorPlanView(homeDetailModel.trackingInfo)

        // hide ctaBar
        val contactButtonsController = floatingButtonsController
        val isTablet = DrarerioApplication.isTablet(resources)
        // Phones hide the floating contact buttons and tablets hide the CTA bar, so the
        // call-to-action does not cover the floor plan.
        if (!isTablet && contactButtonsController != null) {
            contactButtonsController.setVisible(false)
        } else if (isTablet) {
            tabletContainerCtaBar?.visibility = View.GONE
        }

        if (floorplanWebview == null) {
            LocationToast(requireContext()).show(R.string.webview_not_available_error)
        }
    }

    /**
     * Loads the tour webview and shows it when the 3D Tour tab is selected.
     */
    private fun showTourTab() {
        // Analytics call
        HomeDetailAnalytics.trackTourTabClick(homeDetailModel.trackingInfo)

        // As with the floor plan, the tab exists only when the tour URL is non-empty, and the URL
        // reloads on every selection.
        tourWebview?.loadUrl(tourUrl.toString())
        photoRecyclerView.visibility = View.GONE
        floorplanWebviewContainer?.visibility = View.GONE
        tourWebviewContainer?.visibility = View.VISIBLE

        // Analytics call
        HomeDetailAnalytics.trackTourView(homeDetailModel.trackingInfo)

        // hide ctaBar
        val contactButtonsController = floatingButtonsController
        val isTablet = DrarerioApplication.isTablet(resources)
        // Same CTA rule as the floor plan tab: the phone buttons or the tablet bar are hidden
        // while the tour is shown.
        if (!isTablet && contactButtonsController != null) {
            contactButtonsController.setVisible(false)
        } else if (isTablet) {
            tabletContainerCtaBar?.visibility = View.GONE
        }

        if (tourWebview == null) {
            LocationToast(requireContext()).show(R.string.webview_not_available_error)
        }
    }

    /**
     * Used to ensure we show the photo grid recyclerView when we select the photo tab.
     */
    private fun showPhotoTab() {
        // Only the grid is made visible here; the CTA is restored only if its controller exists,
        // so an ineligible listing stays without a call-to-action.
        photoRecyclerView.visibility = View.VISIBLE

        val fbc = floatingButtonsController
        val isTablet = DrarerioApplication.isTablet(resources)
        if (!isTablet && fbc != null) {
            fbc.setVisible(true)
        } else if (isTablet && ctaBarController != null) {
            tabletContainerCtaBar?.visibility = View.VISIBLE
        }
    }

    /**
     * Create a view model factory to provide dependencies.
     */
    private fun createCoShoppingViewModelFactory(): CoShoppingViewModelFactory {
        return CoShoppingViewModelFactory()
    }

    private fun setupFloatingButtons() {
        (photoRecyclerView.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin = resources.getDimensionPixelSize(R.dimen.detail_grid_cta_bottom_spacing)
        val contextWrapperView = requireView()

        floatingButtonsController = FloatingButtonsController(contextWrapperView, homeDetailModel).apply {
            setup()
            // Made visible here directly, because showPhotoTab ran before this controller existed
            // and could not show it.
            setVisible(true)
        }
    }

    private fun setupRequestInfo(rootView: View) {
        // Set up the request info controller to keep track of contact agent state
        createRequestInfoStateManager()

        // Without contact-agent eligibility no CTA controller is created, so later calls to
        // updateRequestInfoState reach no controller and leave the UI unchanged.
        if (!ContactAgentEligibility.canContactAgent(homeDetailModel.contactAgentInfo)) {
            rootView.findViewById<View>(R.id.detail_tablet_container_cta_bar)?.visibility = View.GONE
            return
        }

        if (DrarerioApplication.isTablet(resources)) {
            // Set up tablet CTA bar
            setupTabletCtaBar(rootView)
        } else {
            // Set up phone CTA button UI
            setupFloatingButtons()
        }

        // Update the contact CTA with the current contact state
        val requestInfoState = requestInfoStateManager?.getRequestInfoState(buildContactAgentUiModel(homeDetailModel)) ?: 1
        // Falls back to state 1 when there is no manager; the resulting title and enabled flag are
        // sent to whichever controller was created above.
        updateRequestInfoState(requestInfoState)
    }

    /**
     * Creates a new [RequestInfoStateManager] instance for the Contact Agent component.
     */
    private fun createRequestInfoStateManager() {
        val contactAgentModuleUiModel: ContactAgentUiModel = buildContactAgentUiModel(homeDetailModel)

        contactAgentModuleUiModel.leadFormLayoutModel.let { leadFormLayout ->
            val contactAgentStrings = ContactAgentStrings.buildMessage(leadFormLayout, requireContext())
            // The manager is keyed by the property id and type, so the states it returns belong to
            // this listing.
            val params = RequestInfoParams.create(contactAgentStrings, contactAgentModuleUiModel.propertyInfoModel.propertyId, contactAgentModuleUiModel.propertyInfoModel.propertyType)
            requestInfoStateManager = RequestInfoStateManager.Builder().setParams(params).build()
        }
    }

    /**
     * Creates the tablet CTA bar and sets up listeners for the button clicks.
     */
    private fun setupTabletCtaBar(rootView: View) {
        ctaBarController = CtaBarController(rootView).apply {
            // Binds the bar to the home before the inset listener and visibility below are set.
            bind(homeDetailModel)
        }

        // Add bottom padding to grid to prevent the bar from covering photos
        photoRecyclerView.clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(photoRecyclerView) { v: View, insets: WindowInsetsCompat ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // For example, a 48 px navigation bar with a 64 px bar height gives 112 px of bottom
            // padding, so the last row can scroll above the bar.
            val paddingBottom = systemInsets.bottom + resources.getDimensionPixelSize(R.dimen.pdp_cta_bar_height)

            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingBottom)
            insets
        }

        (tabletContainerCtaBar as ConstraintLayout).visibility = if (currentTabPosition == 0) View.VISIBLE else View.GONE
    }

    /**
     * Builds the contact agent UI model for the given home.
     */
    private fun buildContactAgentUiModel(homeDetailModel: HomeDetailModel): ContactAgentUiModel {
        return ContactAgentUiModel(
            ContactAgentPropertyMapper().map(homeDetailModel),
            homeDetailModel.contactAgentInfo,
            homeDetailModel.contactAgentOptions
        )
    }

    private fun setupMediaTabs(rootView: View) {
        // A tab is offered only when both its WebView was created and its URL is non-empty.
        val hasFloorPlanUrl = floorplanWebview != null && StringUtils.isNotNullOrEmpty(floorplanUrl)
        val has3DTourUrl = tourWebview != null && StringUtils.isNotNullOrEmpty(tourUrl)

        // Do not show tabs if only the photo tab is available
        if (!hasFloorPlanUrl && !has3DTourUrl) return

        val photoTabs = rootView.findViewById<CustomIndicatorTabLayout>(R.id.pdp_media_nav_tabs)

        // Add photo tab
        val photoTab = photoTabs.newTab().setText(R.string.detail_photo)
        // Tabs are added unselected, so no selection callback fires until the single explicit
        // select at the end.
        photoTabs.addTab(photoTab, false)

        if (hasFloorPlanUrl) {
            // Add a Floor Plan tab if URL is valid
            val floorPlanTab = photoTabs.newTab().setText(R.string.detail_floor_plan)
            photoTabs.addTab(floorPlanTab, false)
            // Tab positions depend on which tabs exist: without a floor plan, the 3D tour ends up
            // at position 1 rather than 2.
            tabCount++
        }

        if (has3DTourUrl) {
            // Add a 3D Tour tab if URL is valid
            val threeDimenHome = photoTabs.newTab().setText(R.string.detail_three_dimen_home)
            photoTabs.addTab(threeDimenHome, false)
            tabCount++
        }

        // The listener is attached before the selection so that selecting the restored tab runs
        // the matching show method.
        photoTabs.addOnTabSelectedListener(this)
        val currentTab = photoTabs.getTabAt(currentTabPosition)
        // currentTabPosition comes from saved state and must be a valid index for the tabs built
        // this time, or the !! throws.
        currentTab!!.select()
    }

    private fun setupToolbar(rootView: View) {
        val toolbar = rootView.findViewById<Toolbar>(R.id.tool_bar).apply {
            setNavigationOnClickListener {
                KeyboardUtils.hideKeyboard(context)
                // The keyboard is hidden before the dialog is dismissed.
                dismiss()
            }
        }

         // Receives tabCount after setupMediaTabs has finished counting the tabs.
         menuHelper = PdpMenuHelper(this@PhotoGridGalleryFragment, tabCount).apply {
            inflateMenu(toolbar)
            setSaveIcon(R.drawable.ic_heart_black_unselected)
            bind(toolbar, homeDetailModel) {
                // The lambda reads coShoppingState each time it is called, so it reflects the
                // latest value delivered by the view model observer.
                CoShoppingStateUtils.isCoShoppingActive(coShoppingState)
            }
            setMenuListener(object : PdpMenuListener {
                override fun onMenuItemClicked() {
                    PdpAnalyticsTracker(this@PhotoGridGalleryFragment).trackMenuItemClick()
                }
            })
        }

        SavedListingManager.getInstance().savedListingLiveData().observe(viewLifecycleOwner) { savedHomeId: String ->
            if (savedHomeId == homeDetailModel.typedHomeId) {
                menuHelper?.refreshSaveState(homeDetailModel)
            }
        }

        // Sets the initial save state from the saved-listing manager, since the observer only
        // reacts to later emissions.
        menuHelper?.updateSaveButton(SavedListingManager.getInstance().isSaved(homeDetailModel.typedHomeId), homeDetailModel.homeStatus)
    }

    override fun onTabSelected(tab: CustomIndicatorTabLayout.TabItem?) {
        // Tabs are matched by their displayed text; a null tab or non-String text returns early
        // and leaves currentTabPosition unchanged.
        val tabName = tab?.text as? String ?: return

        val photoTabName = getString(R.string.detail_photo)
        val floorPlanTabName = getString(R.string.detail_floor_plan)
        val tourTabName = getString(R.string.detail_three_dimen_home)

        when {
            tabName == photoTabName -> showPhotoTab()
            tabName == floorPlanTabName -> showFloorPlanTab()
            tabName == tourTabName -> showTourTab()
        }

        // Saved here so onSaveInstanceState can restore the same tab later.
        currentTabPosition = tab!!.position
    }

    override fun onTabReselected(tab: CustomIndicatorTabLayout.TabItem?) {
        /* Do nothing */
    }

    override fun onTabUnselected(tab: CustomIndicatorTabLayout.TabItem?) {
        /* Do nothing */
    }

    /**
     * Configurations for webviews.
     */
    private fun configureWebViewSettings(rootView: View) {
        // Both pages need JavaScript and DOM storage; the settings are skipped for any WebView
        // that was not created.
        floorplanWebview?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        tourWebview?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
    }

    /**
     * Updates the contact CTA button/bar based on the current request info state.
     */
    private fun updateRequestInfoState(state: Int) {
        // Update the CTA bar/button state
        val requestInfoEnabled = RequestInfoFlags.isRequestInfoEnabled(state)

        val contactModuleUiHelper = requestInfoStateManager?.getStateMessage(state)
        // With no manager or no message for this state, the title is an empty string.
        val title = contactModuleUiHelper?.getText(requireContext()) ?: ""

        // Update the CTA bar/button with the provided request info data
        if (DrarerioApplication.isTablet(resources)) {
            ctaBarController?.updateContactButton(title, requestInfoEnabled)
        } else {
            floatingButtonsController?.updateContactButton(title, requestInfoEnabled)
        }
    }
}

/*
 * Builds the home detail screen in steps. onCreateView finds the views and hooks the scroll
 * listeners. onViewCreated binds the toolbar and, unless the screen is embedded, loads the home
 * its activity names; an embedded pane waits for showListing. load sends one GraphQL query and
 * remembers its input, so only the answer to the latest request reaches showDetail or showError.
 * showDetail fills the modules list, the state the lifecycle methods share, and turns each module
 * into a card using the state saved in onViewCreated. Resume, pause, save and destroy are passed
 * on to every module, and a photo picked in the gallery is pushed as a child fragment that Back
 * pops.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.schools.SchoolsModule;
import app.schools.model.NeighborhoodSchool;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.R;
import com.drarerio.android.analytics.AnalyticStates;
import com.drarerio.android.core.mytrulia.mgr.ViewHistoryManager;
import com.drarerio.android.glide.ListingImageLoader;
import com.drarerio.android.homedetail.HomeDetailInputModel;
import com.drarerio.android.homedetail.HomeDetailPropertyIdInputModel;
import com.drarerio.android.homedetail.HomeDetailUrlPathInputModel;
import com.drarerio.android.module.BaseDetailModule;
import com.drarerio.android.module.BaseModule;
import com.drarerio.android.module.ModuleCardView;
import com.drarerio.android.module.ModuleContext;
import com.drarerio.android.module.ModuleStateHandler;
import com.drarerio.android.module.NewBaseModule;
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker;
import com.drarerio.android.module.contactAgent.ContactAgentModule;
import com.drarerio.android.module.contactAgent.ContactAgentPresenter;
import com.drarerio.android.module.contactAgent.ContactAgentSource;
import com.drarerio.android.module.contactAgent.ContactAgentUiModel;
import com.drarerio.android.module.estimatehistory.EstimateHistoryModule;
import com.drarerio.android.module.facts.FactsModel;
import com.drarerio.android.module.facts.HomeFactsModule;
import com.drarerio.android.module.floorplans.rental.FloorPlanTracker;
import com.drarerio.android.module.floorplans.rental.RentalFloorPlansPhoneModule;
import com.drarerio.android.module.floorplans.rental.RentalFloorPlansTabletModule;
import com.drarerio.android.module.gallery.GalleryUiModel;
import com.drarerio.android.module.homedescription.HomeDescriptionModule;
import com.drarerio.android.module.homeopenhouses.OpenHousesModule;
import com.drarerio.android.module.mortgagedetail.MortgageDetailUiModel;
import com.drarerio.android.module.mortgagedetail.PropertyMortgageDetailModule;
import com.drarerio.android.module.nearbyhomes.HomeDetailNearbyHomesModule;
import com.drarerio.android.module.neighborhoodEntry.NeighborhoodEntryPointBaseModule;
import com.drarerio.android.module.neighborhoodEntry.NeighborhoodEntryPointTracker;
import com.drarerio.android.module.neighborhoodEntry.NeighborhoodEntryPointUiModel;
import com.drarerio.android.module.zillowOffers.ZillowOffersModule;
import com.drarerio.android.ndp.DetailModel;
import com.drarerio.android.ndp.SchoolCategory;
import com.drarerio.android.network.Callback;
import com.drarerio.android.network.HomeDetailQuery;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.android.network.internal.graphql.GqlCall;
import com.drarerio.android.savedhomes.SavePropertyHelper;
import com.drarerio.android.ui.DrarerioScrollView;
import com.drarerio.android.ui.TransitionableImageView;
import com.drarerio.android.ui.detaillinearlayout.DetailLinearLayout;
import com.drarerio.android.view.helper.pdp.PropertyDetailMenuHelper;
import com.drarerio.core.content.manager.syncable.SavedListingManager;
import com.drarerio.javacore.model.DetailListingModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.kotlincore.property.HomeDetailModel;
import com.drarerio.kotlincore.property.ZillowOffersModel;
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewGroup;
import com.drarerio.kotlincore.property.propertycard.HomeListingCard;

import ba.ListingFormatter;
import contactagent.ContactAgentPropertyMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The home detail screen: asks the API for the detail of the home its activity names, then shows
 * a header (photo, price, rooms, address) and the modules of that home, one card each, in a
 * scroll view, with the home's contact form (opened as a dialog too when the screen was opened to
 * contact the agent). A home the API does not know shows the error state.
 * The header photo opens the photo grid gallery; a photo chosen there opens full screen over the
 * details.
 */
public class PropertyDetailFragment extends Fragment implements ActivityStateUtils, OnPhotoSelectedListener {

    /** Told of the detail's scroll position and of its layout changes. */
    public interface ScrollListener {
        /**
         * The t and oldt values are the new and old vertical scroll offsets, in pixels.
         */
        void onScrollPositionChanged(DrarerioScrollView scrollView, int l, int t, int oldl, int oldt);

        void onScrollLayoutChanged(DrarerioScrollView scrollView, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom);
    }

    /** The host of a detail shown beside its list (the tablet's account screen). */
    public interface ListingDetailListener {
        void onListingUpdated(SearchListingModel listing);

        void onDetailLoaded(DetailListingModel listing);

        void onDetailUpdated(DetailListingModel listing);
    }

    /** Told when the embedded detail panel shows or hides the home (by a swipe or not). */
    public interface DetailVisibilityListener {
        void onDetailHidden(boolean isSwipe, SearchListingModel home);

        void onDetailShown(boolean isSwipe, SearchListingModel home);
    }

    /**
     * Moves the header photo at half the scroll speed, and keeps that offset for the photo's
     * transition into the gallery.
     */
    final class ScrollObserver {
        /**
         * Scrolling 300 pixels moves the photo down 150, so it scrolls away at half speed. The
         * same 150 is stored through setRelativeTranslateY, which is what applyTransition in
         * onListUpdated starts from. Before onCreateView the photo is null and nothing moves.
         */
        void notifyScrollChanged(DrarerioScrollView scrollView, int l, int t, int oldl, int oldt) {
            if (headerPhoto != null) {
                headerPhoto.setTranslationY(t / 2f);
                headerPhoto.setRelativeTranslateY(t / 2f);
            }
        }
    }

    /**
     * The same tag shows the gallery in showDetail and finds it again in onListUpdated, so the two
     * must match.
     */
    private static final String GALLERY_TAG = "photo_grid_gallery";
    /** The action of a detail screen opened to contact the home's agent (as the watch asks). */
    private static final String ACTION_LEAD_REQUEST_INFO = "com.android.drarerio.intent.action.LEAD_REQUEST_INFO";

    ScrollListener scrollListener;
    final ScrollObserver scrollObserver = new ScrollObserver();

    /**
     * The list order is the card order. showDetail fills the list, and showListing and
     * onDestroyView destroy and clear it. Every lifecycle call is passed on to each entry.
     */
    private final List<ModuleCardView> modules = new ArrayList<>();
    private DrarerioScrollView scrollView;
    private TransitionableImageView headerPhoto;
    private ViewGroup moduleContainer;
    private View progressBar;
    private View errorView;
    /**
     * This is the bundle from onViewCreated, held until the answer arrives and handed to every
     * module as it is built. A null value also marks a first showing, which is the only time the
     * contact dialog opens.
     */
    private Bundle savedState;
    private PropertyDetailMenuHelper menuHelper;
    /**
     * Set in showDetail, before the header photo gets its click, so the gallery's photo choice in
     * onListUpdated always finds it.
     */
    private HomeDetailModel detail;
    /** A pane of its activity's layout: it keeps the activity's action bar and shows the home it is given. */
    private boolean embedded;
    private DetailVisibilityListener detailVisibilityListener;
    private SearchListingModel shownListing;
    /** The home last asked for; answers about other homes are dropped. */
    private HomeDetailInputModel currentInput;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_detail, container, false);
        scrollView = view.findViewById(R.id.detail_scroll_view);
        headerPhoto = view.findViewById(R.id.detail_header_photo);
        moduleContainer = view.findViewById(R.id.detail_modules);
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.error_message);
        scrollView.setOnScrollChangedListener(new PropertyDetailScrollListener(this, scrollView));
        scrollView.addOnLayoutChangeListener(new PropertyDetailLayoutChangeListener(this, scrollView));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // It is stored because the modules that restore from it are built later, in the
        // asynchronous showDetail.
        savedState = savedInstanceState;
        // The host must be an AppCompatActivity. When the fragment is not embedded, it must also
        // be an ActivityStateListener, or the casts throw ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        menuHelper = new PropertyDetailMenuHelper(this);
        // The menu is bound in both modes, so an embedded pane has its toolbar ready when
        // showDetail sets up the menu.
        menuHelper.bindToolbarViews(toolbar);
        // setEmbedded has to be called before the view is created, or the fragment loads from its
        // activity and takes over the action bar.
        if (embedded) {
            // hidden until a home is shown
            view.setVisibility(View.GONE);
            return;
        }
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is cleared so the header, not the action bar, names the home.
        activity.getSupportActionBar().setTitle(null);
        load(((ActivityStateListener) activity).getHomeDetailInputModel());
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public void setDetailVisibilityListener(DetailVisibilityListener listener) {
        detailVisibilityListener = listener;
    }

    /** Shows the details of the home in place of the ones shown, and the panel. */
    public void showListing(SearchListingModel listing) {
        // This is kept only to be reported to the visibility listener when the panel shows or
        // hides.
        shownListing = listing;
        // The old home's modules are destroyed and their cards removed before the new request, so
        // the next showDetail starts from an empty list and container.
        for (ModuleCardView module : modules) {
            if (module instanceof NewBaseModule) {
                ((NewBaseModule) module).onDestroy();
            }
        }
        modules.clear();
        moduleContainer.removeAllViews();
        // Dropping the saved state keeps the new home's modules from restoring the previous home's
        // state.
        savedState = null;
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        load(new HomeDetailPropertyIdInputModel(listing.getId()));
        // If the panel is already shown, this does nothing, and the listener hears nothing.
        setDetailShown(true);
    }

    public boolean isDetailShown() {
        // A fragment with no view counts as hidden.
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    /** Shows or hides the panel (not by a swipe), telling the visibility listener. */
    public void setDetailShown(boolean shown) {
        // Only a real change reaches the listener, so repeated calls with the same value are
        // silent.
        if (shown == isDetailShown()) {
            return;
        }
        getView().setVisibility(shown ? View.VISIBLE : View.GONE);
        // This path always reports isSwipe as false, whichever way the panel moves.
        if (detailVisibilityListener != null && shown) {
            detailVisibilityListener.onDetailShown(false, shownListing);
        } else if (detailVisibilityListener != null) {
            detailVisibilityListener.onDetailHidden(false, shownListing);
        }
    }

    /** Asks for the home by the URL path of its page, or by its property id. */
    private void load(HomeDetailInputModel inputModel) {
        // Stored before sending, so the answer to any earlier request is dropped when it arrives.
        currentInput = inputModel;
        // A URL path input becomes {"url": path}. Every other input must be a property id input,
        // so id 123 becomes {"homeId": "123"}.
        Map<String, String> variables = inputModel instanceof HomeDetailUrlPathInputModel
                ? Collections.singletonMap("url", ((HomeDetailUrlPathInputModel) inputModel).getPath())
                : Collections.singletonMap("homeId", String.valueOf(((HomeDetailPropertyIdInputModel) inputModel).getPropertyId()));
        new GqlCall<>(HomeDetailQuery.OPERATION, HomeDetailQuery.QUERY, variables, HomeDetailQuery.Data::new)
                .enqueue(new Callback<HomeDetailQuery.Data>() {
                    @Override
                    public void onResponse(HomeDetailQuery.Data response) {
                        // The answer is dropped once the view is destroyed or a newer request has
                        // been made, so late answers never touch views of another home.
                        if (getView() == null || inputModel != currentInput) {
                            return;
                        }
                        // A null homeDetail is how the API says it does not know the home.
                        if (response.homeDetail == null) {
                            showError();
                        } else {
                            showDetail(response.homeDetail, response.offers, response.neighborhood, response.floorPlans);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The same guard as onResponse, so a stale failure cannot replace a newer
                        // detail with the error state.
                        if (getView() != null && inputModel == currentInput) {
                            showError();
                        }
                    }

                    @Override
                    public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                        // An auth failure is shown as the ordinary error state, and no login is
                        // asked for.
                        onError(exception);
                    }
                });
    }

    private void showError() {
        // Only the progress bar and error view change here. showListing has already hidden the
        // scroll view for a reload.
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showDetail(HomeDetailModel detail, ZillowOffersModel offers, NeighborhoodEntryPointUiModel neighborhood,
                            List<RentalFloorPlanPreviewGroup> floorPlans) {
        // Kept for onListUpdated, which reads the home's photos from it.
        this.detail = detail;
        HomeListingCard home = detail.getHome();
        // Recorded each time a detail is shown, including after a recreated view loads again.
        ViewHistoryManager.onViewed(requireContext(), SavePropertyHelper.listingOf(home));
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        menuHelper.setupMenu(toolbar, detail);
        // The observer lives with the view's lifecycle, so it stops with the view. It redraws the
        // icon only when the changed id is this home's.
        SavedListingManager.getInstance().savedListingLiveData().observe(getViewLifecycleOwner(), typedHomeId -> {
            if (typedHomeId.equals(detail.getTypedHomeId())) {
                menuHelper.updateFavoriteIcon(detail);
            }
        });
        // The first photo is the header's, or null when the home has none.
        ListingImageLoader.INSTANCE.load(headerPhoto, home.getPhotos().isEmpty() ? null : home.getPhotos().get(0));
        // The gallery gets only the detail. The rooms text below drops ".0", so 2.0 baths shows as
        // "2" and 2.5 stays "2.5".
        headerPhoto.setOnClickListener(v -> PhotoGridGalleryFragment.Companion.newInstance(detail, null, null, null)
                .show(getChildFragmentManager(), GALLERY_TAG));
        ((TextView) getView().findViewById(R.id.detail_header_price)).setText(home.getPrice());
        ((TextView) getView().findViewById(R.id.detail_header_rooms)).setText(getString(R.string.detail_nearby_home_rooms,
                home.getBedrooms(), String.valueOf(home.getBathrooms()).replace(".0", ""), home.getFloorSpace()));
        ((TextView) getView().findViewById(R.id.detail_header_address)).setText(
                home.getAddress() + ", " + home.getCity() + ", " + home.getState() + " " + home.getZip());

        // Cards appear in the order they are added. The facts card is always added, and the
        // description only when it is non-empty.
        modules.add(new HomeFactsModule(detail));
        if (home.getDescription() != null && !home.getDescription().isEmpty()) {
            modules.add(new HomeDescriptionModule(home.getDescription()));
        }
        // The contact card is always added. Having floor plans makes it the community form, and
        // floorPlans has to be non-null.
        modules.add(contactAgentModule(detail, !floorPlans.isEmpty()));
        if (!floorPlans.isEmpty()) {
            FactsModel floorPlansModel = new FactsModel(floorPlans, new GalleryUiModel(detail.getPropertyId(), detail.getTypedHomeId(), null,
                    ContactAgentSource.PDP_FLOOR_PLAN_GALLERY), null);
            // Tablets get a different floor plan module, built from the same model and a new
            // tracker.
            modules.add(DrarerioApplication.isTablet(getResources()) ? new RentalFloorPlansTabletModule(floorPlansModel, new FloorPlanTracker())
                    : new RentalFloorPlansPhoneModule(floorPlansModel, new FloorPlanTracker()));
        }
        modules.add(new EstimateHistoryModule(detail.getEstimate(), detail.getPriceHistory()));
        modules.add(new OpenHousesModule(detail.getOpenHouses()));
        // The mortgage card is added only when the detail has terms, and it uses the home's price
        // value.
        HomeDetailModel.MortgageTerms terms = detail.getMortgageTerms();
        if (terms != null) {
            modules.add(new PropertyMortgageDetailModule(new MortgageDetailUiModel(home.getPriceValue(), terms.getDownPaymentPercent(),
                    terms.getInterestRate(), terms.getTermYears()), AnalyticStates.ANALYTIC_STATE_PDP));
        }
        if (offers != null) {
            modules.add(new ZillowOffersModule(offers));
        }
        // Built once, this data both decides whether the schools card is shown and is passed to
        // every BaseDetailModule in onViewBound.
        DetailModel schoolsData = schoolsData(detail);
        SchoolsModule schools = new SchoolsModule();
        if (schools.isAvailable(schoolsData)) {
            modules.add(schools);
        }
        if (neighborhood != null) {
            modules.add(new NeighborhoodEntryPointBaseModule(neighborhood, new NeighborhoodEntryPointTracker()));
        }
        if (!detail.getNearbyHomes().isEmpty()) {
            modules.add(new HomeDetailNearbyHomesModule(detail.getNearbyHomes()));
        }
        LayoutInflater inflater = getLayoutInflater();
        // The order of steps matters. State and host are set before createView. Expansion is
        // restored after the card is in the container it reads. onViewBound gets the bound card.
        for (ModuleCardView module : modules) {
            if (module instanceof NewBaseModule) {
                ((NewBaseModule) module).restoreState(savedState);
            }
            if (module instanceof BaseModule) {
                ((BaseModule) module).setModuleHost(ModuleContext.from(this));
            }
            View card = module.createView(moduleContainer, inflater);
            moduleContainer.addView(card);
            // The container is cast to DetailLinearLayout, so the layout must use that view for
            // the module container.
            if (module instanceof ModuleStateHandler) {
                ((ModuleStateHandler) module).restoreExpansionState((DetailLinearLayout) moduleContainer, savedState);
            }
            if (module instanceof BaseDetailModule) {
                ((BaseDetailModule) module).onViewBound(card, schoolsData, savedState);
            }
            // The answer usually arrives after onResume has already run over an empty list, so
            // modules built late would otherwise never be resumed.
            if (isResumed()) {
                module.onResume();
            }
        }
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // With saved state the screen is being recreated, and the dialog is not opened again. Only
        // an activity started with the contact action opens it.
        if (ACTION_LEAD_REQUEST_INFO.equals(requireActivity().getIntent().getAction()) && savedState == null) {
            ListingFormatter.showDialogFragment(getParentFragmentManager(), ContactAgentFragment.Companion.create(
                    new ContactAgentUiModel(new ContactAgentPropertyMapper().map(detail))), BaseLeadFormFragment.TAG_DIALOG);
        }
    }

    /**
     * The home's contact form, whose layout the module asks the server for. A rental community's
     * (one with floor plans) holds the section that opens the lead form of a floor plan.
     */
    private static ContactAgentModule contactAgentModule(HomeDetailModel detail, boolean community) {
        ContactAgentUiModel uiModel = new ContactAgentUiModel(new ContactAgentPropertyMapper().map(detail));
        ContactAgentPresenter presenter = new ContactAgentPresenter();
        ContactAgentAnalyticTracker tracker = new ContactAgentAnalyticTracker(uiModel, ContactAgentSource.PDP);
        // A community form gets the community view with only the tracker. Any other home gets the
        // detail view, which shares the presenter the module holds.
        return new ContactAgentModule(uiModel, presenter, community ? new ContactAgentModule.CommunityContactAgentView(tracker, null, null)
                : new ContactAgentModule.DetailContactAgentView(tracker, presenter));
    }

    /** The schools near the home, as the schools module binds them. */
    private static DetailModel schoolsData(HomeDetailModel detail) {
        List<NeighborhoodSchool.School> schools = new ArrayList<>();
        for (HomeDetailModel.School school : detail.getSchools()) {
            // The level is upper-cased with Locale.US, so "elementary" matches ELEMENTARY even
            // under locales such as Turkish. valueOf throws IllegalArgumentException for a level
            // that has no Type.
            SchoolCategory category = new SchoolCategory(SchoolCategory.Type.valueOf(school.getLevel().toUpperCase(Locale.US)), school.getLevel());
            schools.add(new NeighborhoodSchool.School(school.getName(), category, school.getGrades(), school.getRating(), school.getDistance()));
        }
        return new DetailModel(new DetailModel.SchoolsInfo(schools));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Modules added after this run are resumed in showDetail instead.
        for (ModuleCardView module : modules) {
            module.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ModuleCardView module : modules) {
            module.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only NewBaseModule instances save state. It comes back through savedState when
        // showDetail builds the modules again.
        for (ModuleCardView module : modules) {
            if (module instanceof NewBaseModule) {
                ((NewBaseModule) module).onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is cleared so a view made again from the back stack, which loads again, does
        // not add cards beside the destroyed ones.
        for (ModuleCardView module : modules) {
            if (module instanceof NewBaseModule) {
                ((NewBaseModule) module).onDestroy();
            }
        }
        modules.clear();
    }

    /**
     * The photo of the listing at the index opens full screen, in place of the gallery; the first
     * one comes out of the header's photo.
     */
    @Override
    public void onListUpdated(int index, List floorPlanUnitPhotos) {
        // The gallery is dismissed so the photo shows over the details rather than under the
        // dialog.
        Fragment gallery = getChildFragmentManager().findFragmentByTag(GALLERY_TAG);
        if (gallery != null) {
            ((PhotoGridGalleryFragment) gallery).dismiss();
        }
        Bundle arguments = new Bundle();
        // The index counts among the listing's photos, as the grid adapter computes it, and
        // floorPlanUnitPhotos is not read here.
        arguments.putString(BasePhotoFragment.ARG_PHOTO_URL, detail.getHome().getPhotos().get(index));
        FullscreenPhotoFragment photo = new FullscreenPhotoFragment();
        photo.setArguments(arguments);
        // Added to the back stack so consumeBackPress can pop it.
        getChildFragmentManager().beginTransaction().add(R.id.detail_photo_container, photo).addToBackStack(null).commit();
        if (index == 0) {
            // the header's photo: it hands its picture and place on, and the photo moves into view
            getChildFragmentManager().executePendingTransactions();
            ImageView photoView = photo.requireView().findViewById(R.id.ndp_fullscreen_photo_view);
            headerPhoto.applyTransition(photoView);
            // The photo view's vertical offset is animated back to zero.
            photoView.animate().translationY(0);
        }
    }

    /** The back press closes a photo shown over the details first. */
    @Override
    public boolean consumeBackPress() {
        // popBackStackImmediate returns false when no photo is on the stack, so Back then goes on
        // to the host.
        return getChildFragmentManager().popBackStackImmediate();
    }
}

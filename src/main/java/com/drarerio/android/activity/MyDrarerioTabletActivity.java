/*
 * Shows the tablet MyDrarerio screen, where action-bar tabs switch between saved homes, saved
 * searches and notifications, next to a map and an embedded property detail panel.
 * onAttachFragment keeps the map and detail fragments as they attach, and the tab and listing
 * callbacks rely on both being set before they run. A listing picked from a list opens in the
 * detail panel and is then centred on the map, later if the panel still has to slide in. The
 * detail panel's show and hide events move the map's left margin or notify the map fragment.
 * Permission requests and their results pass through one PermissionRequests instance.
 */
package com.drarerio.android.activity;

import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.fragment.MyAccountMapFragment;
import com.drarerio.android.fragment.PropertyDetailFragment;
import com.drarerio.android.fragment.SavedHomeTabletFragment;
import com.drarerio.android.fragment.SavedSearchFragment;
import com.drarerio.android.fragment.SearchListFragment;
import com.drarerio.android.res.ResourceIds;
import com.drarerio.android.map.ListingMapController;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.permissions.PermissionRequester;
import com.drarerio.android.permissions.PermissionRequests;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.parser.DrarerioUriParser;
import com.drarerio.javacore.model.DetailListingModel;
import com.drarerio.javacore.model.SearchListingLink;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Slide-out MyDrarerio view for tablets
 */
public class MyDrarerioTabletActivity extends BaseMyDrarerioActivity
        implements
        ActionBar.TabListener, PropertyDetailFragment.ListingDetailListener, SavedHomeTabletFragment.SavedHomesListener,
        SavedSearchFragment.OnSavedSearchClickListener, SearchListFragment.SearchListListener, SearchListFragment.OnListingClickListener,
        ListingMapController.CustomMapListener, PermissionRequester {
    private Handler handler = new Handler();
    private PropertyDetailFragment propertyDetailFragment;
    private MyAccountMapFragment mapFragment;
    /** The permissions that the detail panel's contact form asks for. */
    private final PermissionRequests permissionRequests = new PermissionRequests(this);
    /**
     * Keeps the map beside the detail panel: a swipe-in pushes the map right by the panel width,
     * and any other show or hide is passed to the map fragment. A non-swipe hide also returns the
     * left margin to 0.
     */
    private PropertyDetailFragment.DetailVisibilityListener detailListener = new PropertyDetailFragment.DetailVisibilityListener() {

        @Override
        public void onDetailHidden(boolean isSwipe, SearchListingModel home) {
            if (!isSwipe) {
                mapFragment.onDetailPanelHidden();
                View mapView = mapFragment.getView();
                ViewGroup.MarginLayoutParams mapLayoutParams = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();
                mapLayoutParams.setMargins(0, mapLayoutParams.topMargin, mapLayoutParams.rightMargin, mapLayoutParams.bottomMargin);
                mapView.requestLayout();
            }
        }

        @Override
        public void onDetailShown(boolean isSwipe, SearchListingModel home) {
            if (isSwipe) {
                View mapView = mapFragment.getView();
                ViewGroup.MarginLayoutParams mapLayoutParams = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();
                // The left margin equals detail_fragment_width, so the map starts where the panel
                // ends rather than under it.
                mapLayoutParams.setMargins(getResources().getDimensionPixelSize(ResourceIds.DimensionResources.detail_fragment_width),
                        mapLayoutParams.topMargin, mapLayoutParams.rightMargin, mapLayoutParams.bottomMargin);
                mapView.requestLayout();
            } else {
                mapFragment.onDetailPanelShown();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutResources.my_drarerio_activity;
    }

    /** The action bar is the window's, with the tabs: the detail panel's toolbar stays the panel's. */
    @Override
    protected void setupToolbar() {
    }

    @Override
    protected RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(ResourceIds.IdResources.slide_layout);
    }

    @Override
    protected void initTabs() {
        // initTabs reads mapFragment, so the map fragment must already have attached through
        // onAttachFragment.
        mapFragment.onMapReady(this.mapReadyListener);
        setupTabs();
    }

    private void setupTabs() {
        // 2 is the tab navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setTitle(ResourceIds.StringResources.my_drarerio_actionbar_title);

        // These titles are keys into tabs and also the strings saveCurrentTab compares against, so
        // the three must stay in step.
        addTab("MY HOMES");
        addTab("MY SEARCHES");
        addTab("NOTIFICATIONS");
    }

    private void addTab(String tabTitle) {
        // Each title passed in needs an entry in tabs; the TabInfo supplies the tab's text and tag
        // and is given the created tab back.
        TabInfo tabInfo = tabs.get(tabTitle);

        final ActionBar.Tab tab = actionBar.newTab();
        tab.setTabListener(this);
        tab.setText(tabInfo.title);
        tab.setTag((Object) tabInfo.tag);

        // Added unselected, so onTabSelected runs only when a tab is selected later, for example
        // through selectTab.
        actionBar.addTab(tab, false);

        tabInfo.tab = tab;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        Logger.log("fragment attached: " + fragment, 0);

        int id = fragment.getId();

        if (id == ResourceIds.IdResources.property_detail_fragment) {
            propertyDetailFragment = (PropertyDetailFragment) fragment;
            propertyDetailFragment.setEmbedded(true);
            propertyDetailFragment.setDetailVisibilityListener(detailListener);
        } else if (id == ResourceIds.IdResources.map_fragment) {
            mapFragment = (MyAccountMapFragment) fragment;
        }

        super.onAttachFragment(fragment);
    }

    @Override
    protected void selectTab(int index) {
        ActionBar.Tab tab = actionBar.getTabAt(index);
        actionBar.selectTab(tab);
    }

    @Override
    public void onListingSelected(final SearchListingModel listing) {
        Logger.log("Load pdp on the same page", 0);
        showDetail(listing);
        showMapListing(listing);
    }

    @Override
    public void onListingClicked(SearchListingModel listing) {
        showDetail(listing);
        showMapListing(listing);
    }

    @Override
    public void onListingUpdated(SearchListingModel listing) {
        // The saved-homes list is updated only while it is on screen.
        if (savedHomesFragment.isVisible()) {
            ((SavedHomeTabletFragment) savedHomesFragment).updateListing(listing);
        }

        // An open detail panel is reloaded with the updated listing so that it does not keep
        // showing the old data.
        if (DrarerioApplication.getInstance().isTablet() && propertyDetailFragment.isDetailShown()) {
            showDetail(listing);
        }
    }

    @Override
    public void onDetailLoaded(DetailListingModel listing) {
    }

    @Override
    public void onDetailUpdated(DetailListingModel listing) {
    }

    private void showDetail(SearchListingModel listing) {
        // A null listing is ignored and the panel keeps what it shows.
        if (listing != null) {
            propertyDetailFragment.showListing(listing);
        }
    }

    private void showMapListing(final SearchListingModel listing) {
        Logger.trace();

        // wait for the detail panel to slide in before moving the map
        int delay = propertyDetailFragment.isDetailShown() ? 0 : 700;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mapFragment.showListing(listing);
            }
        };
        // The runnable holds the listing it was given, so a later click posts another run and does
        // not cancel this one.
        handler.postDelayed(runnable, delay);
    }

    /**
     * Refreshes the fragment of the selected tab. The notifications tab matches neither title and
     * is not refreshed.
     */
    private void saveCurrentTab() {
        String tabTitle = getCurrentTabTitle();
        if ("MY SEARCHES".equals(tabTitle)) {
            Logger.log("TAG_SAVE_SEARCH_FRAGMENT", 1);
            ((SavedSearchFragment) savedSearchFragment).refresh();
        } else if ("MY HOMES".equals(tabTitle)) {
            Logger.log("TAG_SAVE_HOME_FRAGMENT", 1);
            ((SavedHomeTabletFragment) savedHomesFragment).refresh();
        }
    }

    private String getCurrentTabTitle() {
        ActionBar.Tab selectedTab = actionBar.getSelectedTab();
        CharSequence text = selectedTab.getText();
        // The tab text is the TabInfo title set in addTab, so the cast assumes that title is a
        // String.
        return (String) text;
    }

    @Override
    public void onSavedSearchClicked(SearchListingLink link) {
        String uri = link.getSearchUri();
        Logger.log("Tablet version so notify activity that we have new search", 0);

        DrarerioUriParser uriParser = new DrarerioUriParser();

        // getUriApiParams takes no argument, so this uriToHashMap call inside the log statement is
        // the only place the uri reaches the parser. Keep the call if the logging changes.
        Logger.log("parsed hashmap from drarerio URI: " + uriParser.uriToHashMap(uri).toString(), 1);

        ListingAPIParams params = uriParser.getUriApiParams();
        // The saved search's title goes onto the params before the new search starts.
        params.setTitle(link.getTitle());
        startSearch(params);
    }

    /**
     * Shows the fragment that belongs to the chosen tab
     */
    @Override
    public void onTabSelected(ActionBar.Tab selectedTab, FragmentTransaction fragmentTransaction) {
        Logger.log("new tab:" + selectedTab.getText(), 1);
        // Position 0 shows saved homes and 1 saved searches; any other position shows
        // notifications. The map is visible only for position 1.
        int tab = selectedTab.getPosition();

        // A transaction of its own is built here instead of using the one passed in.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tab) {
            case 0:
                mapFragment.setMapVisible(false);
                transaction.show(savedHomesFragment);
                transaction.hide(savedSearchFragment);
                transaction.hide(notificationsFragment);
                break;

            case 1:
                mapFragment.setMapVisible(true);
                transaction.show(savedSearchFragment);
                transaction.hide(savedHomesFragment);
                transaction.hide(notificationsFragment);
                break;

            default:
                mapFragment.setMapVisible(false);
                transaction.hide(savedSearchFragment);
                transaction.hide(savedHomesFragment);
                transaction.show(notificationsFragment);
                break;
        }

        if (!transaction.isEmpty()) {
            // The pending transactions run at once, so the chosen fragment is shown before
            // saveCurrentTab refreshes it.
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        // Switching tabs closes an open detail panel, since the listing it shows belonged to the
        // previous list.
        if (propertyDetailFragment.isDetailShown()) {
            propertyDetailFragment.setDetailShown(false);
        }

        saveCurrentTab();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab selectedTab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab selectedTab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public String getTrackingPageName() {
        return null;
    }

    @Override
    public void onListingsLoaded(SearchListingModel[] searchListingModels) {
        // Listings that arrive before the map fragment has attached are not shown on the map.
        if (mapFragment != null) {
            mapFragment.showListings(searchListingModels);
        }
    }

    @Override
    public void requestPermissions(int requestCode, String[] perms, PermissionCallbacks delegate) {
        // Same as the rationale variant, but without forcing the rationale to show.
        requestPermissionsWithRationale(requestCode, perms, delegate, false);
    }

    @Override
    public void requestPermissionsWithRationale(int requestCode, String[] perms, PermissionCallbacks delegate,
            boolean shouldForceShowRationale) {
        permissionRequests.request(requestCode, perms, delegate, shouldForceShowRationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base activity sees the result first, then permissionRequests passes it to the
        // delegate that made the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequests.onResult(requestCode, permissions, grantResults);
    }
}

/*
 * Phone version of the My Drarerio screen. It adds three tabs from the base class's tabs map to a
 * TabHost. Switching tabs sets the action bar title, swaps the visible fragment in one transaction
 * and then refreshes the fragment now in view. Listing clicks go to DetailActivity, and
 * saved-search clicks go to the search screen built by IntentFactory. The base class supplies the
 * layout hooks, the tabs map, actionBar and the saved-home and saved-search fragment fields that
 * this class casts.
 */
package com.drarerio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.fragment.SavedHomesListMapFragment;
import com.drarerio.android.fragment.SavedSearchFragment;
import com.drarerio.android.fragment.SearchListFragment;
import com.drarerio.android.map.ListingMapController;
import com.drarerio.android.intents.IntentFactory;
import com.drarerio.android.res.ResourceIds;
import com.drarerio.javacore.model.SearchListingLink;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Phone layout for My Drarerio. Tab fragments are hidden and shown rather than replaced, and listing
 * or saved-search clicks open full activities.
 */
public class MyDrarerioPhoneActivity extends BaseMyDrarerioActivity implements TabHost.OnTabChangeListener, SavedSearchFragment.OnSavedSearchClickListener, SearchListFragment.OnListingClickListener, ListingMapController.CustomMapListener {

    private TabHost tabHost;
    /**
     * The tab whose fragment is showing; onTabChanged compares it by reference with the newly
     * chosen tab.
     */
    private BaseMyDrarerioActivity.TabInfo currentTab;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutResources.my_drarerio_activity;
    }

    @Override
    protected RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(ResourceIds.IdResources.main);
    }

    @Override
    protected void initTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // The listener is set before the tabs are added, so it is already in place for any tab
        // change that adding them causes.
        tabHost.setOnTabChangedListener(this);

        tabHost.setup();
        addTab(tabs.get("MY HOMES"));
        addTab(tabs.get("MY SEARCHES"));
        addTab(tabs.get("NOTIFICATIONS"));
        // Read only after all three tabs are added, so it matches the tab the host ended up
        // selecting.
        currentTab = tabs.get(tabHost.getCurrentTabTag());
    }


    /**
     * The TabHost tag is the same tag the map is keyed by, which is what lets onTabChanged find
     * the TabInfo from tabId.
     */
    private void addTab(BaseMyDrarerioActivity.TabInfo tabInfo) {

        // add tab to the map by its tag
        tabs.put(tabInfo.tag, tabInfo);

        View v = LayoutInflater.from(this).inflate(ResourceIds.LayoutResources.fragment_tab, null, false);
        ((TextView) v.findViewById(android.R.id.title)).setText(tabInfo.title);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tag);


        tabSpec.setIndicator(v);
        tabSpec.setContent(tabInfo.content);

        tabHost.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.log("current Tab = " + tabHost.getCurrentTabTag(), 1);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // An unknown tag leaves newTab null: the title falls back to the default and no fragment
        // is shown.
        BaseMyDrarerioActivity.TabInfo newTab = tabs.get(tabId);
        if (newTab != null) {
            actionBar.setTitle(newTab.title);
        }
        else {
            actionBar.setTitle(ResourceIds.StringResources.my_drarerio_actionbar_title);
        }


        if (currentTab != newTab) {
            Logger.log("last tab not equal to clicked tab", 0);
            // The isHidden checks skip a hide or show for a fragment that is already in that
            // state.
            if (currentTab != null && currentTab.fragment != null && !currentTab.fragment.isHidden()) {
                Logger.log("hiding tab " + currentTab.tag, 0);
                ft.hide(currentTab.fragment);
            }
            if (newTab != null && newTab.fragment != null && newTab.fragment.isHidden()) {
                Logger.log("showing tab " + newTab.tag, 0);
                ft.show(newTab.fragment);
            }
        }

        currentTab = newTab;
        // commitAllowingStateLoss does not throw if the tab changes after state has been saved,
        // and executePendingTransactions applies the hide and show before the refresh runs.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        // refresh the fragment of the current tab
        refreshCurrentTabFragment();
    }

    @Override
    protected void selectTab(int tabIndex) {
        this.tabHost.setCurrentTab(tabIndex);
    }

    @Override
    public void onListingClicked(SearchListingModel sh) {
        Logger.log("start", 0);

        long propertyId = sh.getId();
        String indexType = sh.getIndexType();
        String cityText = sh.getCity();
        String stateText = sh.getState();

        // Only listings with a positive id and an index type open details; all other listings are
        // ignored.
        if (propertyId > 0 && indexType != null) {
            // redirect to detail page
            Intent intent = new Intent(this, DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("com.drarerio.android.bundle.propertyId", propertyId);
            bundle.putString("com.drarerio.android.bundle.indexType", indexType);
            bundle.putString("com.drarerio.android.bundle.city", cityText);
            bundle.putString("com.drarerio.android.bundle.state", stateText);
            intent.putExtras(bundle);
            // If a DetailActivity is already in the task, the activities above it are closed
            // instead of another copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onListingDetailsRequested(SearchListingModel model) {
        // launch detail page
        onListingClicked(model);
    }

    @Override
    public void onListingSelected(SearchListingModel model) {

    }

    private void refreshCurrentTabFragment() {
        String currentTabTag = currentTabTag();

        // The tags are the same literal keys used to add the tabs; the NOTIFICATIONS tab gets no
        // refresh.
        if ("MY SEARCHES".equals(currentTabTag)) {
            Logger.log("TAG_SAVE_SEARCH_FRAGMENT", 1);
            SavedSearchFragment savedSearchFragment = (SavedSearchFragment) this.savedSearchFragment;
            savedSearchFragment.refresh();
        }
        else if ("MY HOMES".equals(currentTabTag)) {
            Logger.log("TAG_SAVE_HOME_FRAGMENT", 1);
            SavedHomesListMapFragment savedHomesListFragment = (SavedHomesListMapFragment) savedHomesFragment;
            savedHomesListFragment.refresh();
        }
    }

    private String currentTabTag() {
        return tabHost.getCurrentTabTag();
    }

    @Override
    public void onSavedSearchClicked(SearchListingLink link) {
        String searchUri = link.getSearchUri();
        Logger.log("Phone version so send to drarerio activity to run a search", 0);

        Bundle bundle = new Bundle();
        // The saved search's URI and location travel as extras on the search intent built by
        // IntentFactory.
        bundle.putString("com.drarerio.android.bundle.drarerioUri", searchUri);
        bundle.putString("com.drarerio.android.bundle.drarerioSearchLocation", link.getLocation());

        Intent intent = IntentFactory.getInstance().getSearchIntent(this);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return getString(ResourceIds.StringResources.omniture_account);
    }
}

/*
 * On create it sets the layout. It then either finds the three fragments that the fragment manager
 * restored under their tags or, on a first start, creates them and adds them hidden. Next it
 * builds a TabInfo for each tag, lets the subclass build its tabs from that map, and selects index
 * 0. Subclasses supply the layout, the root layout that holds the fragments, and how tabs are made
 * and selected.
 */
package com.drarerio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.NotificationGridFragment;
import com.drarerio.android.fragment.SavedHomeTabletFragment;
import com.drarerio.android.fragment.SavedHomesListMapFragment;
import com.drarerio.android.fragment.SavedSearchFragment;
import com.drarerio.android.fragment.SearchListFragment;
import com.drarerio.android.srp.SearchIntentsKt;
import com.drarerio.javacore.api.ListingAPIParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The account's screen, My Drarerio: its tabs (the saved homes, the saved searches, the
 * notifications) by tag, each with the fragment it shows in the root layout. The fragments are
 * all added, hidden, at the start; the subclass makes the tabs and shows a tab's fragment when it
 * is chosen. It opens on its first tab.
 */
public abstract class BaseMyDrarerioActivity extends BaseActivity {

    /** A tab: its tag, title, the (empty) content of its tab spec and the fragment it shows. */
    public class TabInfo {
        public final String tag;
        public final String title;
        public final TabHost.TabContentFactory content;
        public final Fragment fragment;
        /** Its tab in the action bar (tablets). */
        public ActionBar.Tab tab;

        /**
         * An inner class, so the content factory can use the enclosing activity as the views'
         * context.
         */
        TabInfo(String tag, String title, Fragment fragment) {
            this.tag = tag;
            this.title = title;
            this.fragment = fragment;
            // the fragments show in the root layout, not in the tab host's content
            this.content = t -> new View(BaseMyDrarerioActivity.this);
        }
    }

    /**
     * Keyed by tag. A HashMap keeps no insertion order, so iterating it does not give the tabs in
     * the order they were added.
     */
    protected final Map<String, TabInfo> tabs = new HashMap<>();
    protected ActionBar actionBar;
    protected Fragment savedHomesFragment;
    protected Fragment savedSearchFragment;
    protected Fragment notificationsFragment;
    /** Run once the tablet's map is ready: the saved homes shown go on it. */
    protected final Runnable mapReadyListener = () -> ((SearchListFragment) savedHomesFragment).onShown();

    protected abstract int getLayoutResId();

    protected abstract RelativeLayout getRootLayout();

    protected abstract void initTabs();

    protected abstract void selectTab(int tabIndex);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because getRootLayout reads a view of this content.
        setContentView(getLayoutResId());
        actionBar = getSupportActionBar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the manager has restored these fragments, so finding them prevents
        // adding a second set.
        savedHomesFragment = fragmentManager.findFragmentByTag("MY HOMES");
        savedSearchFragment = fragmentManager.findFragmentByTag("MY SEARCHES");
        notificationsFragment = fragmentManager.findFragmentByTag("NOTIFICATIONS");
        // Only the homes fragment is checked, because all three are added in one transaction and
        // are restored together.
        if (savedHomesFragment == null) {
            // mapReadyListener casts this fragment to SearchListFragment when it runs.
            savedHomesFragment = DrarerioApplication.isTablet(getResources()) ? new SavedHomeTabletFragment() : new SavedHomesListMapFragment();
            savedSearchFragment = new SavedSearchFragment();
            notificationsFragment = NotificationGridFragment.newInstance();
            int root = getRootLayout().getId();
            // commitNow adds the fragments synchronously, so they exist before initTabs and
            // selectTab show one of them.
            fragmentManager.beginTransaction()
                    .add(root, savedHomesFragment, "MY HOMES")
                    .add(root, savedSearchFragment, "MY SEARCHES")
                    .add(root, notificationsFragment, "NOTIFICATIONS")
                    .hide(savedHomesFragment)
                    .hide(savedSearchFragment)
                    .hide(notificationsFragment)
                    .commitNow();
        }
        // Filled on every create, whether restored or not, because initTabs builds the tabs from
        // this map.
        tabs.put("MY HOMES", new TabInfo("MY HOMES", getString(R.string.my_drarerio_tab_homes), savedHomesFragment));
        tabs.put("MY SEARCHES", new TabInfo("MY SEARCHES", getString(R.string.my_drarerio_tab_searches), savedSearchFragment));
        tabs.put("NOTIFICATIONS", new TabInfo("NOTIFICATIONS", getString(R.string.my_drarerio_tab_notifications), notificationsFragment));

        initTabs();
        // Runs after initTabs, so a recreated screen also opens on index 0.
        selectTab(0);
    }

    /** Runs the search of the params on the main screen, by its place. */
    protected void startSearch(ListingAPIParams params) {
        // City "Austin" with state "TX" gives "Austin, TX". Without a city, the zip alone is used.
        String place = params.getCity() != null ? params.getCity() + ", " + params.getState() : params.getZip();
        startActivity(SearchIntentsKt.createFreeTextIntent(this, place));
    }
}

package com.drarerio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.SavedHomesListMapFragment;
import com.drarerio.android.fragment.SavedSearchFragment;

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

        TabInfo(String tag, String title, Fragment fragment) {
            this.tag = tag;
            this.title = title;
            this.fragment = fragment;
            // the fragments show in the root layout, not in the tab host's content
            this.content = t -> new View(BaseMyDrarerioActivity.this);
        }
    }

    protected final Map<String, TabInfo> tabs = new HashMap<>();
    protected ActionBar actionBar;
    protected Fragment savedHomesFragment;
    protected Fragment savedSearchFragment;

    protected abstract int getLayoutResId();

    protected abstract RelativeLayout getRootLayout();

    protected abstract void initTabs();

    protected abstract void selectTab(int tabIndex);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        actionBar = getSupportActionBar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        savedHomesFragment = fragmentManager.findFragmentByTag("MY HOMES");
        savedSearchFragment = fragmentManager.findFragmentByTag("MY SEARCHES");
        if (savedHomesFragment == null) {
            savedHomesFragment = new SavedHomesListMapFragment();
            savedSearchFragment = new SavedSearchFragment();
            int root = getRootLayout().getId();
            fragmentManager.beginTransaction()
                    .add(root, savedHomesFragment, "MY HOMES")
                    .add(root, savedSearchFragment, "MY SEARCHES")
                    .hide(savedHomesFragment)
                    .hide(savedSearchFragment)
                    .commitNow();
        }
        tabs.put("MY HOMES", new TabInfo("MY HOMES", getString(R.string.my_drarerio_tab_homes), savedHomesFragment));
        tabs.put("MY SEARCHES", new TabInfo("MY SEARCHES", getString(R.string.my_drarerio_tab_searches), savedSearchFragment));
        // the inbox is not in this screen yet: the tab shows no fragment
        tabs.put("NOTIFICATIONS", new TabInfo("NOTIFICATIONS", getString(R.string.my_drarerio_tab_notifications), null));

        initTabs();
        selectTab(0);
    }
}

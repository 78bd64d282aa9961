/*
 * Hosts a Purchase tab and a Refinance tab in a FragmentTabHost whose fragments are placed in the
 * realtabcontent container, each with a custom inflated label. The up button closes the activity.
 */
package com.drarerio.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.fragment.PurchaseFragment;
import com.drarerio.android.fragment.RefinanceFragment;
import com.drarerio.android.res.ResourceIds;

public class MortgageRateActivity extends BaseActivity {

    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutResources.mortgage_rate_activity);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab, because it binds the host to this fragment manager and
        // container.
        tabHost.setup(this, getSupportFragmentManager(), ResourceIds.IdResources.realtabcontent);

        tabHost.addTab(createTabSpec("Purchase", 0), PurchaseFragment.class, null);
        tabHost.addTab(createTabSpec("Refinance", 0), RefinanceFragment.class, null);
    }

    /**
     * The label text also serves as the tab's tag.
     */
    private TabHost.TabSpec createTabSpec(String text, int tab) {
        View v = LayoutInflater.from(this).inflate(ResourceIds.LayoutResources.fragment_tab, null, false);
        ((TextView) v.findViewById(android.R.id.title)).setText(text);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(text);
        tabSpec.setIndicator(v);

        return tabSpec;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                Logger.log("home selected", 0);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPageName() {
        return getString(ResourceIds.StringResources.omniture_mortgage_search);
    }
}

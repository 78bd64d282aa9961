/*
 * Shows the mortgage filter fragment in the layout's content container, closes when up is pressed
 * and supplies no page name.
 */
package com.drarerio.android.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.fragment.MortgageFilterFragment;
import com.drarerio.android.res.ResourceIds.IdResources;
import com.drarerio.android.res.ResourceIds.LayoutResources;

/** Displays {@link MortgageFilterFragment}
 *
 */

public class MortgageFilterActivity extends BaseActivity { 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.mortgage_filter_activity);

        // add the mortgage filter fragment, if its not already there
        FragmentManager fragmentManger = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so checking first prevents a second copy from being stacked.
        Fragment fragment = fragmentManger.findFragmentById(IdResources.fragment_content);
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
            fragment = new MortgageFilterFragment();
            fragmentTransaction.add(IdResources.fragment_content, fragment);
            fragmentTransaction.commit();
        }
    }    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Up finishes without setting a result; any other item is passed to the base class and its
        // answer is returned.
        switch (item.getItemId()) {
        case android.R.id.home:
            Logger.log("home selected", 0);
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public String getPageName() {
        // Returns null, so this screen supplies no page name.
        return null;
    }
}

/*
 * Hosts the blog fragment full-screen in android.R.id.content and returns the blog page-name
 * string from getPageName. The action bar's up affordance is enabled only when its home-as-up
 * option is already set. Pressing up navigates to the parent activity declared for this one,
 * within the same task.
 */
package com.drarerio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;

import com.drarerio.android.activity.base.NavigationActivity;
import com.drarerio.android.fragment.LuxeBlogFragment;
import com.drarerio.android.res.ResourceIds.StringResources;

/**
 * Wrapper activity that serves the {@link LuxeBlogFragment}
 */
public class LuxeBlogActivity extends NavigationActivity {

    /**
     * Creates an intent to start a {@link LuxeBlogActivity}
     */
    public static Intent createIntent(Activity callingContext) {
        // The intent carries no extras; the screen needs no input.
        return new Intent(callingContext, LuxeBlogActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4 is the home-as-up display option
        if(getSupportActionBar() != null && (getSupportActionBar().getDisplayOptions() & 4) > 0){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(StringResources.luxe_blog_title);

        final LuxeBlogFragment luxeBlogFragment = LuxeBlogFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Using android.R.id.content means the activity needs no layout of its own. replace drops
        // any fragment already there, including one restored after recreation, so a fresh instance
        // is shown on each create.
        transaction.replace(android.R.id.content, luxeBlogFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public String getPageName() {
        return getString(StringResources.omniture_luxe_blog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean showHome = true;
        // Up returns true after navigating; for any other item, the base class's answer is
        // returned.
        switch (item.getItemId()){
        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            break;
        default:
            showHome = super.onOptionsItemSelected(item);
        }
        return showHome;

    }
}

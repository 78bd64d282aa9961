/*
 * Shows the settings layout and closes the screen when the toolbar home item is pressed.
 */
package com.drarerio.android.activity.preference;

import android.os.Bundle;
import android.view.MenuItem;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    /**
     * Returns true only for home; other items yield false and are not passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean success = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            success = true;
        }
        return success;
    }
}

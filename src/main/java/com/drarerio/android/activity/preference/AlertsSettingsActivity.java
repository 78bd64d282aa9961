/*
 * Shows the alerts settings layout and supplies a factory intent for starting it. The toolbar home
 * item closes the screen.
 */
package com.drarerio.android.activity.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;

public class AlertsSettingsActivity extends BaseActivity {

    /**
     * Builds an explicit intent that targets this activity and carries no extras.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, AlertsSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts_settings);
    }

    /**
     * Only the home item is handled, by finishing; every other item returns false without
     * consulting super.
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

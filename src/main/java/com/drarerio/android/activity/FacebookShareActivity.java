/*
 * Opens the Facebook share dialog, prefilled from intent extras, and then closes itself. onCreate
 * creates the UiLifecycleHelper before sharing because the presented dialog call is registered
 * with it. The resume, pause and destroy overrides forward to that same helper. The activity
 * finishes right after presenting the dialog, or at once when there is no intent or the dialog
 * cannot be shown, and onActivityResult finishes it as well.
 */
package com.drarerio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.drarerio.android.activity.base.NavigationActivity;

/**
 * 
 * Activity to handle sharing via facebook. Its a wrapper for {@link FacebookDialog}, and utilizes
 * {@link FacebookDialog.ShareDialogBuilder} to handle sharing. {@link UiLifecycleHelper} is utilized
 * to handle life cycles events that facebook requires
 *
 */
public class FacebookShareActivity extends NavigationActivity implements Session.StatusCallback {
    private UiLifecycleHelper lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity serves as its own session status callback.
        lifecycleHelper = new UiLifecycleHelper(this, this);
        lifecycleHelper.onCreate(savedInstanceState);
        shareFromIntent(getIntent());
    }

    /**
     * Shares the content passed by intent
     */
    private void shareFromIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        // When the share dialog cannot be presented, nothing is shared and the activity simply
        // finishes.
        if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(this);
            String imageUrl = intent.getStringExtra("com.drarerio.android.bundle.imageUrl");
            String name = intent.getStringExtra("com.drarerio.android.bundle.address");
            String body = intent.getStringExtra("com.drarerio.android.bundle.body");
            String link = intent.getStringExtra("com.drarerio.android.bundle.mobileUrl");
            // Each field is set only when its extra is non-empty, so an absent extra leaves the
            // builder's default.
            if(!TextUtils.isEmpty(imageUrl)){
                builder = builder.setPicture(imageUrl);
            }
            if(!TextUtils.isEmpty(name)) {
                builder = builder.setName(name);
            }
            if(!TextUtils.isEmpty(body)) {
                builder = builder.setDescription(body).setLink(link);
            }
            // The link is set whenever it is present, whether or not a body was given.
            if(!TextUtils.isEmpty(link)){
                builder = builder.setLink(link);
            }
            FacebookDialog shareDialog = builder.build();
            // Registering the pending call lets the helper match the dialog's outcome when it
            // comes back.
            lifecycleHelper.trackPendingDialogCall(shareDialog.present());
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result closes the activity.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }


    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) { }
}

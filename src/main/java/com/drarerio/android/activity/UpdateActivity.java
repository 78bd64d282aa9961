/*
 * Reads an UpdateInfoModel from the intent and shows its title with one inflated row per message.
 * The update button shows only for the UPDATE_AVAILABLE status and opens the store app, or the
 * store's web page when no app handles that link. Both the later button and back lead to
 * MainActivity, unless the model disables back.
 */
package com.drarerio.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarerio.android.R;
import com.drarerio.android.network.api.models.UpdateInfoModel;
import com.drarerio.android.network.api.models.UpdateMessage;
import com.drarerio.android.network.api.models.UpdateStatus;

/**
 * Tells the user about an update. The update button opens the app's store page, or, when the
 * device's OS is too old for it, is hidden. Unless back is disabled, the user may go on to the
 * main screen.
 */
public class UpdateActivity extends AppCompatActivity {

    /**
     * The caller puts the model under this key as a Serializable, which onCreate reads with
     * getSerializableExtra.
     */
    public static final String EXTRA_UPDATE_INFO = "com.drarerio.android.activity.extra_update_info";

    private UpdateInfoModel updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Callers must supply this extra; every later step reads updateInfo.
        updateInfo = (UpdateInfoModel) getIntent().getSerializableExtra(EXTRA_UPDATE_INFO);

        ((TextView) findViewById(R.id.update_title)).setText(updateInfo.getTitle());
        LinearLayout messages = findViewById(R.id.update_messages);
        for (UpdateMessage message : updateInfo.getMessages()) {
            // Inflated without attaching, so the row gets the container's layout params, then
            // added by hand.
            View item = getLayoutInflater().inflate(R.layout.update_message_item, messages, false);
            ((TextView) item.findViewById(R.id.update_message_title)).setText(message.getTitle());
            ((TextView) item.findViewById(R.id.update_message_text)).setText(message.getMessage());
            messages.addView(item);
        }

        View updateButton = findViewById(R.id.update_button);
        updateButton.setVisibility(updateInfo.getStatus() == UpdateStatus.UPDATE_AVAILABLE ? View.VISIBLE : View.GONE);
        updateButton.setOnClickListener(v -> openStore());
        View laterButton = findViewById(R.id.update_later_button);
        laterButton.setVisibility(updateInfo.isBackDisabled() ? View.GONE : View.VISIBLE);
        laterButton.setOnClickListener(v -> onBackPressed());
    }

    private void openStore() {
        try {
            // When no app handles the market link, ActivityNotFoundException falls back to the
            // store's web page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // With back disabled, the later button and the system back both do nothing, so the user
        // stays here.
        if (updateInfo.isBackDisabled()) {
            return;
        }
        startActivity(MainActivity.newIntent(this));
        finish();
    }
}

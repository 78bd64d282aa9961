/*
 * Sends a home's link as plain text through the system chooser, filling the share URL string with
 * the model's URL path.
 */
package com.drarerio.android.view.helper.pdp;

import android.content.Context;
import android.content.Intent;

import com.drarerio.android.R;
import com.drarerio.kotlincore.property.HomeDetailModel;

/**
 * Shares a home's page through the share sheet, as the search list's cards do.
 */
public class ShareHelper {

    public void share(Context context, HomeDetailModel model) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.search_result_page_share_url, model.getUrlPath()));
        // A null chooser title leaves the system's default title.
        context.startActivity(Intent.createChooser(send, null));
    }
}

/*
 * On a failed collaboration sync, marks a full sync as needed in FeatureIntroPrefs, but only when
 * Volley reports an AuthFailureError.
 */
package com.drarerio.core.sync;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.drarerio.core.preferences.FeatureIntroPrefs;

/**
 * Hears of a failed collaboration sync: refused for want of a signed-in user, the boards kept on
 * the device are someone else's, so the next sync fetches them all anew.
 */
public class CollabSyncCallback {

    private final Context context;

    public CollabSyncCallback(Context context, RequestFuture<?> future) {
        this.context = context;
    }

    public void onSyncFailed(VolleyError error) {
        // Any other VolleyError leaves the stored flag unchanged.
        if (error instanceof AuthFailureError) {
            new FeatureIntroPrefs(context).setNeedsFullCollabSync(true);
        }
    }
}

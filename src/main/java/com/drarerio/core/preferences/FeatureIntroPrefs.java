/*
 * Keeps the board picker's flag and sync times in the private "feature_intro_prefs" file. Every
 * instance reads that same file, so a value written through one, as CollabSyncCallback does, is
 * seen by all. Keys never written read as: intro not shown, sync times 0, full sync needed.
 */
package com.drarerio.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the board picker keeps on the device: whether its feature intro was shown, and the times
 * (the server's) of the last collaboration and saved-listing syncs.
 */
public class FeatureIntroPrefs {

    private static final String FILE = "feature_intro_prefs";
    private static final String KEY_INTRO_SHOWN = "collab_feature_intro_shown";
    private static final String KEY_COLLAB_SYNC_TIME = "collab_sync_time";
    private static final String KEY_LISTING_SYNC_TIME = "listing_sync_time";
    private static final String KEY_FULL_COLLAB_SYNC = "needs_full_collab_sync";

    private final SharedPreferences prefs;

    public FeatureIntroPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean hasShownFeatureIntro() {
        return prefs.getBoolean(KEY_INTRO_SHOWN, false);
    }

    public void markFeatureIntroShown() {
        prefs.edit().putBoolean(KEY_INTRO_SHOWN, true).apply();
    }

    public long getCollabSyncTime() {
        // 0 while no collaboration sync time has been stored.
        return prefs.getLong(KEY_COLLAB_SYNC_TIME, 0);
    }

    /**
     * Stores whatever value it is given. Nothing here compares it with the stored time, so a
     * smaller value moves the mark back.
     */
    public void setCollabSyncTime(long time) {
        prefs.edit().putLong(KEY_COLLAB_SYNC_TIME, time).apply();
    }

    public long getListingSyncTime() {
        return prefs.getLong(KEY_LISTING_SYNC_TIME, 0);
    }

    public void setListingSyncTime(long time) {
        prefs.edit().putLong(KEY_LISTING_SYNC_TIME, time).apply();
    }

    /** True until a first full sync (and again once a sync is refused for want of a user). */
    public boolean needsFullCollabSync() {
        // A missing key reads as true, so a new install, or a cleared file, starts out needing a
        // full sync.
        return prefs.getBoolean(KEY_FULL_COLLAB_SYNC, true);
    }

    public void setNeedsFullCollabSync(boolean needsFullSync) {
        prefs.edit().putBoolean(KEY_FULL_COLLAB_SYNC, needsFullSync).apply();
    }
}

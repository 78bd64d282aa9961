/*
 * A lazily created singleton that answers whether a home is saved by asking SavedListingManager's
 * instance on every call. It keeps no state of its own, so its answers follow that manager.
 */
package app.core.data.local.saved.homes;

import com.drarerio.core.content.manager.syncable.SavedListingManager;

/**
 * The homes saved on this device, by property id and type: those that SavedListingManager keeps
 * in the saved listings provider.
 */
public final class SavedHomesStore {

    private static SavedHomesStore instance;

    private SavedHomesStore() {
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized SavedHomesStore getInstance() {
        if (instance == null) {
            instance = new SavedHomesStore();
        }
        return instance;
    }

    public boolean isSaved(String propertyId, String propertyType) {
        return SavedListingManager.getInstance().isSaved(propertyId, propertyType);
    }
}

package app.core.data.local.saved.homes;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The homes saved on this device, by property id and type, for as long as the app runs.
 */
public final class SavedHomesStore {

    private static SavedHomesStore instance;

    private final Set<String> saved = new LinkedHashSet<>();

    private SavedHomesStore() {
    }

    public static synchronized SavedHomesStore getInstance() {
        if (instance == null) {
            instance = new SavedHomesStore();
        }
        return instance;
    }

    public synchronized boolean isSaved(String propertyId, String propertyType) {
        return saved.contains(propertyId + "|" + propertyType);
    }

    /** Saves or unsaves the home. */
    public synchronized void setSaved(String propertyId, String propertyType, boolean isSaved) {
        if (isSaved) {
            saved.add(propertyId + "|" + propertyType);
        } else {
            saved.remove(propertyId + "|" + propertyType);
        }
    }
}

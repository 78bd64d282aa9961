package com.drarerio.core.content.manager.syncable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The homes the user saved, by typed home id, shared by the whole app. Each change is announced
 * with the typed home id of the home through {@link #savedListingLiveData()}.
 */
public class SavedListingManager {

    private static SavedListingManager instance;

    private final Set<String> savedHomeIds = new LinkedHashSet<>();
    private final MutableLiveData<String> savedListingChanges = new MutableLiveData<>();

    private SavedListingManager() {
    }

    public static synchronized SavedListingManager getInstance() {
        if (instance == null) {
            instance = new SavedListingManager();
        }
        return instance;
    }

    public synchronized boolean isSaved(String typedHomeId) {
        return typedHomeId != null && savedHomeIds.contains(typedHomeId);
    }

    /** The typed home id of the home whose saved state changed last. */
    public LiveData<String> savedListingLiveData() {
        return savedListingChanges;
    }

    /**
     * Unsaves a home; with {@code notify}, observers hear of it (only when it was saved).
     */
    public void remove(String typedHomeId, boolean notify) {
        boolean removed;
        synchronized (this) {
            removed = savedHomeIds.remove(typedHomeId);
        }
        if (removed && notify) {
            savedListingChanges.postValue(typedHomeId);
        }
    }

    /**
     * Saves a home; with {@code notify}, observers hear of it (only when it was not saved).
     */
    public void add(String typedHomeId, boolean notify) {
        boolean added;
        synchronized (this) {
            added = savedHomeIds.add(typedHomeId);
        }
        if (added && notify) {
            savedListingChanges.postValue(typedHomeId);
        }
    }
}

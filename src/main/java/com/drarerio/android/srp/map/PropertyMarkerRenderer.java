/*
 * Sits between the map states and the marker drawing: the abstract methods do the work on the map,
 * and the default ones build on them. update redraws whatever markerData returns, and
 * setResultCount and setSubtitle turn result events into clearMarkers and updateFavorite calls.
 */
package com.drarerio.android.srp.map;

import androidx.lifecycle.LiveData;

import com.drarerio.android.srp.data.SrpHomeListingModel;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Draws the homes of the search result as markers on the map and keeps their selection,
 * highlight and favorite state (implemented by MapMarkerController).
 */
public interface PropertyMarkerRenderer {

    /** Shows one marker for each home, replacing the markers of homes no longer given. */
    void updateMarkers(List<SrpHomeListingModel> properties);

    void clearMarkers();

    void clearSelection();

    void selectByHomeId(String typedHomeId);

    void setMarkerHighlighted(String typedHomeId, boolean highlighted);

    void setMarkersVisible(boolean visible);

    /** Marks the home's marker as a favorite (saved) home or not. */
    void updateFavorite(String typedHomeId, boolean favorite);

    /** The marker type the markers are drawn with (e.g. 1 for transit). */
    LiveData<?> getMarkerTypeLiveData();

    /** Shows the info card of the homes at a tapped marker. */
    void showInfoCard(Marker marker, List<SrpHomeListingModel> properties);

    void dismissInfoCard();

    /** The homes shown as markers now. */
    List<SrpHomeListingModel> markerData();

    /** Re-attaches the markers to the map view after the screen comes back. */
    void resume();

    void destroy();

    /** Shows the info card of the homes at a marker the user picked. */
    default void setMarkerProperties(Marker marker, List<SrpHomeListingModel> properties) {
        showInfoCard(marker, properties);
    }

    /** Draws the markers again, e.g. after the zoom level changed. */
    default void update() {
        // markerData is read first, so the redraw uses the homes shown right now; with no homes
        // shown it passes an empty list.
        updateMarkers(markerData());
    }

    /** A result with no homes leaves no markers of the previous search. */
    default void setResultCount(int count) {
        // Any other count leaves the markers as they are until the next updateMarkers replaces
        // them.
        if (count == 0) {
            clearMarkers();
        }
    }

    /** A home was saved: its marker shows it as a favorite. */
    default void setSubtitle(String savedTypedHomeId) {
        // It only ever sets favorite to true; a home that is no longer saved needs updateFavorite
        // with false.
        updateFavorite(savedTypedHomeId, true);
    }
}

package com.drarerio.android.core.event;

/**
 * An event that a map's page receives (SavedHomesListMapFragment.MapCallbacks).
 */
public class MapEvent {
}

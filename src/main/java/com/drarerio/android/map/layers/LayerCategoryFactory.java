/*
 * Maps each of LayerCategory's five type constants to a category with a fixed label resource and
 * nearby-search category, and rejects any other value.
 */
package com.drarerio.android.map.layers;

import android.content.Context;

import com.drarerio.android.R;

/**
 * Makes the local-info layers by type (LayerCategory's TYPE_ constants).
 */
public class LayerCategoryFactory {

    public LayerCategoryFactory(Context context) {
    }

    /** Throws for a type that is none of LayerCategory's. */
    public LayerCategory create(int type) {
        // E.g. create(LayerCategory.TYPE_SCHOOL) gives a category with the schools label and
        // "schools". create(5) falls to default and throws IllegalArgumentException.
        switch (type) {
            case LayerCategory.TYPE_MAP:
                return new LayerCategory(type, R.string.local_info_dialog_map_view_text, null);
            case LayerCategory.TYPE_CRIME:
                return new LayerCategory(type, R.string.local_info_crime_text, "crime");
            case LayerCategory.TYPE_PRICE:
                return new LayerCategory(type, R.string.map_layer_homes_prices, null);
            case LayerCategory.TYPE_AMENITY:
                return new LayerCategory(type, R.string.local_info_dialog_amenities_text, "amenities");
            case LayerCategory.TYPE_SCHOOL:
                return new LayerCategory(type, R.string.local_info_dialog_schools_text, "schools");
            default:
                throw new IllegalArgumentException("No local-info layer of type " + type);
        }
    }
}

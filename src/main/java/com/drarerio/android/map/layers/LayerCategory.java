/*
 * An immutable value holding a layer type, a label resource id and an optional nearby-search
 * category. Only classes of this package, such as LayerCategoryFactory, can construct it.
 */
package com.drarerio.android.map.layers;

/**
 * A local-info layer of the map: its type, its tab label and the nearby-search category that
 * gives its places (null for the plain map and for the homes' prices, which the home search gives).
 */
public class LayerCategory {
    /**
     * The type values are not consecutive, and LayerCategoryFactory accepts exactly these five.
     */
    public static final int TYPE_MAP = 0;
    public static final int TYPE_CRIME = 3;
    public static final int TYPE_PRICE = 4;
    public static final int TYPE_AMENITY = 6;
    public static final int TYPE_SCHOOL = 7;

    private final int type;
    private final int labelResId;
    private final String nearbyCategory;

    LayerCategory(int type, int labelResId, String nearbyCategory) {
        this.type = type;
        this.labelResId = labelResId;
        this.nearbyCategory = nearbyCategory;
    }

    public int getType() {
        return type;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public String getNearbyCategory() {
        return nearbyCategory;
    }
}

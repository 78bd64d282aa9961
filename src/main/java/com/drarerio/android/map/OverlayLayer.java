/*
 * Couples a map overlay with a mutable on/off Setting and an optional Toggle. apply() pushes the
 * setting's current value to the overlay, so changing the setting shows nothing until apply() runs
 * again.
 */
package com.drarerio.android.map;

/**
 * An overlay of a ListingMapController as a layer of the map: shown while its setting is on. A
 * layer with a toggle is listed by the map's layers button, which switches its setting.
 */
public class OverlayLayer {

    /** Whether a layer shows. */
    public static class Setting {
        private boolean on;

        public Setting(boolean on) {
            this.on = on;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }
    }

    /** A layer's line in the layers list: its title. */
    public static class Toggle {
        public final int title;

        public Toggle(int title) {
            this.title = title;
        }
    }

    private final ListingMapController.Overlay overlay;
    private final Setting setting;
    private final Toggle toggle;

    /**
     * Protected, so it is built only through subclasses or from this package.
     */
    protected OverlayLayer(ListingMapController.Overlay overlay, Setting setting, Toggle toggle) {
        this.overlay = overlay;
        this.setting = setting;
        this.toggle = toggle;
    }

    public Setting getSetting() {
        return setting;
    }

    /** Null when the layers button does not list the layer. */
    public Toggle getToggle() {
        return toggle;
    }

    /** Shows or hides the overlay as the setting says. */
    public void apply() {
        // Reads the setting at call time, so call it after each setOn.
        overlay.setVisible(setting.isOn());
    }
}

/*
 * Groups copies of R ids by resource type, with one nested class per R inner class, so callers
 * write names such as ResourceIds.IdResources.progress. Every field is assigned straight from R
 * when its nested class is first initialized, so it always equals the id aapt generated for the
 * same build. A resource named here must exist in R, or the build fails. The outer class holds
 * nothing but these nested holders.
 */
package com.drarerio.android.res;

import com.drarerio.android.R;

/**
 * The resource ids that the older screens name through this holder; each points at R.
 */
public final class ResourceIds {

    /**
     * Layout ids for inflation or setContentView. Each equals the R.layout field of the same name,
     * so renaming a layout file means renaming it here too.
     */
    public static final class LayoutResources {
        public static final int mortgage_rate_activity = R.layout.mortgage_rate_activity;
        public static final int fragment_tab = R.layout.fragment_tab;
        public static final int mortgage_list_activity = R.layout.mortgage_list_activity;
        public static final int mortgage_detail_activity = R.layout.mortgage_detail_activity;
        public static final int mortgage_filter_activity = R.layout.mortgage_filter_activity;
        public static final int ad_web_view_activity = R.layout.ad_web_view_activity;
        public static final int ad_webview_fragment_layout = R.layout.ad_webview_fragment_layout;
        public static final int tma_loading_view = R.layout.tma_loading_view;
        public static final int actionbar_menu_message = R.layout.actionbar_menu_message;
        public static final int nearby_home_opt_in = R.layout.nearby_home_opt_in;
        public static final int nearby_alert_enabled_dialog = R.layout.nearby_alert_enabled_dialog;
        public static final int ad_banner_bar = R.layout.ad_banner_bar;
        public static final int my_drarerio_activity = R.layout.my_drarerio_activity;
        public static final int saved_listing_list_item = R.layout.saved_listing_list_item;
        public static final int list_header_text = R.layout.list_header_text;
        public static final int notification_group_list_item = R.layout.notification_group_list_item;
        public static final int simple_map_fragment = R.layout.simple_map_fragment;
    }

    /**
     * View ids for findViewById and for fragment containers. An id used in several layouts, such
     * as progress or message, finds whichever view carries it in the layout being searched.
     */
    public static final class IdResources {
        public static final int realtabcontent = R.id.realtabcontent;
        public static final int progress = R.id.progress;
        public static final int listView = R.id.listView;
        public static final int menu_sort = R.id.menu_sort;
        public static final int scroll_view = R.id.scroll_view;
        public static final int base_container = R.id.base_container;
        public static final int fragment_content = R.id.fragment_content;
        public static final int loading_text = R.id.loading_text;
        public static final int thumbnail = R.id.thumbnail;
        public static final int web_view_container = R.id.web_view_container;
        public static final int animateBeacon = R.id.animateBeacon;
        public static final int enable_button = R.id.enable_button;
        public static final int no_thanks_button = R.id.no_thanks_button;
        public static final int remind_me_later_button = R.id.remind_me_later_button;
        public static final int full_ad = R.id.full_ad;
        public static final int folded_ad = R.id.folded_ad;
        public static final int message = R.id.message;
        public static final int agent_name = R.id.agent_name;
        public static final int agent_number = R.id.agent_number;
        public static final int message_folded = R.id.message_folded;
        public static final int agent_name_folded = R.id.agent_name_folded;
        public static final int agent_number_folded = R.id.agent_number_folded;
        public static final int main = R.id.main;
        public static final int abs__imageButton = R.id.abs__imageButton;
        public static final int abs__textButton = R.id.abs__textButton;
        public static final int list_item_star_img = R.id.list_item_star_img;
        public static final int update_label = R.id.update_label;
        public static final int location_label = R.id.location_label;
        public static final int price_label = R.id.price_label;
        public static final int beds_label = R.id.beds_label;
        public static final int type_label = R.id.type_label;
        public static final int count_label = R.id.count_label;
        public static final int list_expand = R.id.list_expand;
        public static final int layers = R.id.layers;
        public static final int slide_layout = R.id.slide_layout;
        public static final int property_detail_fragment = R.id.property_detail_fragment;
        public static final int map_fragment = R.id.map_fragment;
    }

    /**
     * String ids. Context.getString or Resources.getString turns one into text for the current
     * configuration.
     */
    public static final class StringResources {
        public static final int omniture_mortgage_search = R.string.omniture_mortgage_search;
        public static final int omniture_mortgage_results = R.string.omniture_mortgage_results;
        public static final int omniture_mortgage_details = R.string.omniture_mortgage_details;
        public static final int title_quote_list = R.string.title_quote_list;
        public static final int title_quote_details = R.string.title_quote_details;
        public static final int disclaimer_mortgage_mrp = R.string.disclaimer_mortgage_mrp;
        public static final int server_error = R.string.server_error;
        public static final int mobile_ad_loading_message = R.string.mobile_ad_loading_message;
        public static final int luxe_blog_title = R.string.luxe_blog_title;
        public static final int omniture_luxe_blog = R.string.omniture_luxe_blog;
        public static final int omniture_nearby_opt_in_enable = R.string.omniture_nearby_opt_in_enable;
        public static final int omniture_nearby_opt_in_no_thanks = R.string.omniture_nearby_opt_in_no_thanks;
        public static final int omniture_nearby_opt_in_later = R.string.omniture_nearby_opt_in_later;
        public static final int nearby_alert_enabled_dialog_positive_button_text = R.string.nearby_alert_enabled_dialog_positive_button_text;
        public static final int omniture_module_tma = R.string.omniture_module_tma;
        public static final int omniture_element_phonelink = R.string.omniture_element_phonelink;
        public static final int contact_button_text = R.string.contact_button_text;
        public static final int omniture_value_prop33_tma_detail = R.string.omniture_value_prop33_tma_detail;
        public static final int my_drarerio_actionbar_title = R.string.my_drarerio_actionbar_title;
        public static final int omniture_account = R.string.omniture_account;
    }

    /**
     * Menu ids, for MenuInflater.inflate.
     */
    public static final class MenuResources {
        public static final int mortgage_menu = R.menu.mortgage_menu;
    }

    /**
     * Drawable ids for setImageResource or ContextCompat.getDrawable. The values are ids, not
     * drawables, so every use still loads the resource.
     */
    public static final class DrawableResources {
        public static final int default_contact_agent = R.drawable.default_contact_agent;
        public static final int ic_contact_picture = R.drawable.ic_contact_picture;
        public static final int ic_collapse_small_holo_light = R.drawable.ic_collapse_small_holo_light;
        public static final int ic_expand_small_holo_light = R.drawable.ic_expand_small_holo_light;
    }

    /**
     * Animation ids, for AnimationUtils.loadAnimation or for fragment transitions.
     */
    public static final class AnimResources {
        public static final int shrink_from_top = R.anim.shrink_from_top;
        public static final int grow_from_top = R.anim.grow_from_top;
    }

    /**
     * Dimension ids. getDimensionPixelSize turns one into pixels for the current density, so the
     * same id gives different pixel values on different screens.
     */
    public static final class DimenResources {
        public static final int small_badge_circle_raduis = R.dimen.small_badge_circle_raduis;
        public static final int small_badge_text_size = R.dimen.small_badge_text_size;
    }

    /**
     * Color ids. ContextCompat.getColor gives the color int, which is a different number from the
     * id.
     */
    public static final class ColorResources {
        public static final int dark_orange = R.color.dark_orange;
        public static final int grey = R.color.grey;
    }

    public static final class styleable {
        /**
         * This is the same array object as R.styleable.LabelCapitalizingTextView, not a copy.
         * obtainStyledAttributes takes it to read that view's attributes, and a write to one of
         * its elements would change R's array too.
         */
        public static final int[] LabelCapitalizingTextView = R.styleable.LabelCapitalizingTextView;
        /**
         * An index into the TypedArray that obtainStyledAttributes returns for the array above; it
         * is valid only with that array.
         */
        public static final int LabelCapitalizingTextView_labelColor = R.styleable.LabelCapitalizingTextView_labelColor;
        /**
         * Like labelColor, this is an index into that same TypedArray, used to read the radius
         * attribute.
         */
        public static final int LabelCapitalizingTextView_radius = R.styleable.LabelCapitalizingTextView_radius;
    }

    /**
     * The private constructor means the class has no instances; every member is static.
     */
    private ResourceIds() {
    }

    /**
     * A second dimension holder beside DimenResources. Both point at R.dimen, so either one can
     * name a dimension.
     */
    public static final class DimensionResources {
        public static final int detail_fragment_width = R.dimen.detail_fragment_width;
    }
}

package com.drarerio.android.res;

import com.drarerio.android.R;

/**
 * The resource ids that the older screens name through this holder; each points at R.
 */
public final class ResourceIds {

    public static final class LayoutResources {
        public static final int mortgage_rate_activity = R.layout.mortgage_rate_activity;
        public static final int fragment_tab = R.layout.fragment_tab;
        public static final int mortgage_list_activity = R.layout.mortgage_list_activity;
        public static final int mortgage_detail_activity = R.layout.mortgage_detail_activity;
        public static final int mortgage_filter_activity = R.layout.mortgage_filter_activity;
    }

    public static final class IdResources {
        public static final int realtabcontent = R.id.realtabcontent;
        public static final int progress = R.id.progress;
        public static final int listView = R.id.listView;
        public static final int menu_sort = R.id.menu_sort;
        public static final int scroll_view = R.id.scroll_view;
        public static final int base_container = R.id.base_container;
        public static final int fragment_content = R.id.fragment_content;
    }

    public static final class StringResources {
        public static final int omniture_mortgage_search = R.string.omniture_mortgage_search;
        public static final int omniture_mortgage_results = R.string.omniture_mortgage_results;
        public static final int omniture_mortgage_details = R.string.omniture_mortgage_details;
        public static final int title_quote_list = R.string.title_quote_list;
        public static final int title_quote_details = R.string.title_quote_details;
        public static final int disclaimer_mortgage_mrp = R.string.disclaimer_mortgage_mrp;
        public static final int server_error = R.string.server_error;
    }

    public static final class MenuResources {
        public static final int mortgage_menu = R.menu.mortgage_menu;
    }

    private ResourceIds() {
    }
}

package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.network.api.models.search.FilterRange;
import com.drarerio.android.network.api.models.search.Filters;
import com.drarerio.android.network.api.models.search.SearchLocation;
import com.drarerio.android.network.api.searchfilters.SearchTypeUtils;
import com.drarerio.android.searches.SearchPersistentStore;
import com.drarerio.android.searches.SearchPersistentStoresKt;
import com.drarerio.android.srp.Filter;

import rd.FilterComponent;

import java.util.ArrayList;

/**
 * The filter screen of the search: index type, price, bedrooms, bathrooms and (advanced) square
 * feet. It opens with the app's filter settings (FilterComponent).
 * Applying stores them as the settings for the next search and hands the search back to the main
 * screen with the intent_action_filter action, which runs the last search again.
 */
public class FilterActivity extends BaseActivity {

    public static final String INTENT_ACTION_FILTER = "com.drarerio.android.activity.intent_action_filter";

    private static final String EXTRA_QUERY = "com.drarerio.android.activity.filter_query";
    private static final String EXTRA_LOCATION = "com.drarerio.android.activity.filter_location";
    private static final String EXTRA_SHOW_ADVANCED = "com.drarerio.android.activity.filter_show_advanced";

    /** Minimum counts of the bedroom and bathroom pickers; 0 is "any". */
    private static final String[] MIN_COUNTS = {"0", "1", "2", "3", "4", "5"};

    private SearchPersistentStore store;
    private FilterComponent filterComponent;
    private RadioGroup indexTypeGroup;
    private EditText priceMinView;
    private EditText priceMaxView;
    private Spinner bedroomsView;
    private Spinner bathroomsView;
    private EditText sqftMinView;
    private EditText sqftMaxView;
    private View advancedSection;

    /**
     * @param query        the name of the current search, shown as the screen's subtitle
     * @param location     the location of the current search, kept with the filters
     * @param filters      unused: the screen opens with the stored filters
     * @param showAdvanced whether the advanced filters show from the start
     */
    public static Intent createIntent(Context context, String query, SearchLocation location,
            ArrayList<Filter> filters, boolean showAdvanced) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra(EXTRA_LOCATION, location);
        intent.putExtra(EXTRA_SHOW_ADVANCED, showAdvanced);
        return intent;
    }

    public static Intent newIntent(Context context, String query, SearchLocation location,
            ArrayList<Filter> filters, boolean showAdvanced) {
        return createIntent(context, query, location, filters, showAdvanced);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        store = SearchPersistentStoresKt.createSearchPersistentStore();
        filterComponent = FilterComponent.from(this);

        indexTypeGroup = findViewById(R.id.filter_index_type);
        priceMinView = findViewById(R.id.filter_price_min);
        priceMaxView = findViewById(R.id.filter_price_max);
        bedroomsView = findViewById(R.id.filter_bedrooms);
        bathroomsView = findViewById(R.id.filter_bathrooms);
        sqftMinView = findViewById(R.id.filter_sqft_min);
        sqftMaxView = findViewById(R.id.filter_sqft_max);
        advancedSection = findViewById(R.id.filter_advanced);
        bedroomsView.setAdapter(countAdapter());
        bathroomsView.setAdapter(countAdapter());

        String query = getIntent().getStringExtra(EXTRA_QUERY);
        TextView summary = findViewById(R.id.filter_summary);
        summary.setText(query);
        summary.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);

        boolean showAdvanced = getIntent().getBooleanExtra(EXTRA_SHOW_ADVANCED, false);
        advancedSection.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        findViewById(R.id.filter_advanced_toggle).setOnClickListener(v -> advancedSection.setVisibility(
                advancedSection.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        findViewById(R.id.filter_reset).setOnClickListener(v -> showFilters(SearchTypeUtils.INDEX_FOR_SALE, new Filters()));
        findViewById(R.id.filter_apply).setOnClickListener(v -> applyFilters());

        if (savedInstanceState == null) {
            showFilters(store.getIndexType(), filterComponent.getFilterSettings().getFilters());
        }
    }

    private ArrayAdapter<String> countAdapter() {
        String[] labels = new String[MIN_COUNTS.length];
        labels[0] = getString(R.string.filter_any);
        for (int i = 1; i < MIN_COUNTS.length; i++) {
            labels[i] = MIN_COUNTS[i] + "+";
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void showFilters(String indexType, Filters filters) {
        indexTypeGroup.check(SearchTypeUtils.INDEX_FOR_RENT.equalsIgnoreCase(indexType)
                ? R.id.filter_for_rent : R.id.filter_for_sale);
        priceMinView.setText(openToEmpty(filters.getPrice() == null ? null : filters.getPrice().getMin()));
        priceMaxView.setText(openToEmpty(filters.getPrice() == null ? null : filters.getPrice().getMax()));
        bedroomsView.setSelection(countPosition(filters.getBedrooms()));
        bathroomsView.setSelection(countPosition(filters.getBathrooms()));
        sqftMinView.setText(openToEmpty(filters.getSqft() == null ? null : filters.getSqft().getMin()));
        sqftMaxView.setText(openToEmpty(filters.getSqft() == null ? null : filters.getSqft().getMax()));
    }

    /** Stores what the form shows and runs the search again on the main screen. */
    private void applyFilters() {
        Filters filters = filterComponent.getFilterSettings().getFilters();
        filters.setPrice(range(priceMinView, priceMaxView));
        filters.setBedrooms(countRange(bedroomsView));
        filters.setBathrooms(countRange(bathroomsView));
        filters.setSqft(range(sqftMinView, sqftMaxView));
        filterComponent.getFilterSettings().setRentals(indexTypeGroup.getCheckedRadioButtonId() == R.id.filter_for_rent);
        SearchLocation location = getIntent().getParcelableExtra(EXTRA_LOCATION);
        if (location != null && store.getLocation() == null) {
            store.setLocation(location);
        }
        filterComponent.getFilterSettings().setFilters(filters);

        Intent intent = MainActivity.newIntent(this)
                .setAction(INTENT_ACTION_FILTER)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private static FilterRange range(EditText minView, EditText maxView) {
        String min = minView.getText().toString().trim();
        String max = maxView.getText().toString().trim();
        if (min.isEmpty() && max.isEmpty()) {
            return null;
        }
        return new FilterRange(min.isEmpty() ? "0" : min, max.isEmpty() ? "*" : max);
    }

    private static FilterRange countRange(Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        return position <= 0 ? null : new FilterRange(MIN_COUNTS[position], "*");
    }

    private static int countPosition(FilterRange range) {
        String min = range == null ? null : range.getMin();
        for (int i = 0; i < MIN_COUNTS.length; i++) {
            if (MIN_COUNTS[i].equals(min)) {
                return i;
            }
        }
        return 0;
    }

    /** "0" and "*" are the API's open ends; the form shows them empty. */
    private static String openToEmpty(String value) {
        return value == null || "0".equals(value) || "*".equals(value) ? "" : value;
    }
}

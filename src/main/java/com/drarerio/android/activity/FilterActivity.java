/*
 * Builds the filter screen from the stored filter settings and wires the price and square-feet
 * spinners so that each choice stores itself and then asks the view model for a new count, which
 * shows on the apply button. The location passed in is saved through SearchStateManager before the
 * first count is requested. Applying writes the spinners' ranges into the stored Filters and
 * stores them. It then brings back the running main screen with the filter action and closes this
 * screen.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.filter.component.repo.FilterSearchViewModel;
import com.drarerio.android.filter.component.spinner.AlternatePriceRangeSpinner;
import com.drarerio.android.filter.component.spinner.FilterRangeSpinnerBase;
import com.drarerio.android.filter.component.spinner.FilterSpinnerBase;
import com.drarerio.android.filter.component.spinner.HoaFeeSpinner;
import com.drarerio.android.filter.component.spinner.LotSizeSpinner;
import com.drarerio.android.filter.component.spinner.PriceRangeSpinner;
import com.drarerio.android.filter.component.spinner.RentPriceSpinner;
import com.drarerio.android.filter.component.spinner.SqftSpinner;
import com.drarerio.android.network.api.models.search.Filters;
import com.drarerio.android.network.api.models.search.SearchLocation;
import com.drarerio.android.srp.Filter;
import com.drarerio.android.srp.data.SearchResultCountsModel;
import com.drarerio.android.srp.repo.LocationSearchReason;
import com.drarerio.android.srp.repo.SearchStateManager;

import filterstate.FilterComponent;

import java.util.ArrayList;

/**
 * The filter screen of the search: the price spinner of the listing type (rentals, other sources
 * or homes for sale), square feet and (advanced) lot size and HOA fee. The spinners keep their
 * choices in FilterComponent's stores; the apply button shows how many homes the chosen filters
 * find where the search runs, counted by the server as they change. Applying stores the filters
 * for the next search and hands the search back to the main screen with the intent_action_filter
 * action, which runs the last search again.
 */
public class FilterActivity extends BaseActivity {

    /**
     * Set as the action of the intent that applyFilters sends to MainActivity, which hands it to
     * its current tab through onNewIntent.
     */
    public static final String INTENT_ACTION_FILTER = "com.drarerio.android.activity.intent_action_filter";

    private static final String EXTRA_QUERY = "com.drarerio.android.activity.filter_query";
    private static final String EXTRA_LOCATION = "com.drarerio.android.activity.filter_location";
    private static final String EXTRA_SHOW_ADVANCED = "com.drarerio.android.activity.filter_show_advanced";

    /**
     * Set first in onCreate; it supplies the settings that pick the price spinner and the stored
     * indices of the lot size and HOA spinners.
     */
    private FilterComponent filterComponent;
    /**
     * Typed as the range base so that currentFilters can call range() on whichever of the three
     * price spinners onCreate built.
     */
    private FilterRangeSpinnerBase priceSpinner;
    private FilterRangeSpinnerBase sqftSpinner;
    /**
     * Obtained through ViewModelProvider, so it belongs to this activity's ViewModelStore, and its
     * LiveData feeds showCount while the activity is started.
     */
    private FilterSearchViewModel countViewModel;
    private Button applyButton;

    /**
     * @param query        the name of the current search, shown above the filters
     * @param location     the place of the current search, which the filters apply to
     * @param filters      unused: the screen opens with the stored filters
     * @param showAdvanced whether the advanced filters show from the start
     */
    public static Intent createIntent(Context context, String query, SearchLocation location,
            ArrayList<Filter> filters, boolean showAdvanced) {
        // The location travels as a Parcelable extra, which onCreate reads back with
        // getParcelableExtra.
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra(EXTRA_LOCATION, location);
        intent.putExtra(EXTRA_SHOW_ADVANCED, showAdvanced);
        return intent;
    }

    /**
     * Same as createIntent with the same arguments.
     */
    public static Intent newIntent(Context context, String query, SearchLocation location,
            ArrayList<Filter> filters, boolean showAdvanced) {
        return createIntent(context, query, location, filters, showAdvanced);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Must run before the spinners are built, because choosing the price spinner reads the
        // filter settings.
        filterComponent = FilterComponent.from(this);

        // The place as the search resolved it is the search that the filters apply to and count.
        SearchLocation location = getIntent().getParcelableExtra(EXTRA_LOCATION);
        // Without a location extra nothing is saved here.
        if (location != null) {
            new SearchStateManager().saveLocationSearch(location);
        }
        String query = getIntent().getStringExtra(EXTRA_QUERY);
        TextView summary = findViewById(R.id.filter_summary);
        summary.setText(query);
        // A null or empty query hides the summary instead of leaving a blank line.
        summary.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);

        View content = findViewById(R.id.filter_content);
        // Rentals take precedence over the alternate source: a rental search whose alternate flag
        // is true still gets RentPriceSpinner.
        if (filterComponent.getFilterSettings().getRentals()) {
            priceSpinner = new RentPriceSpinner(this, content);
        } else if (Boolean.TRUE.equals(filterComponent.getFilterSettings().getFilters().isAlternateListingSource())) {
            priceSpinner = new AlternatePriceRangeSpinner(this, content);
        } else {
            priceSpinner = new PriceRangeSpinner(this, content);
        }
        sqftSpinner = new SqftSpinner(this, content);
        FilterSpinnerBase lotSizeSpinner = new LotSizeSpinner(this, content);
        FilterSpinnerBase hoaFeeSpinner = new HoaFeeSpinner(this, content);
        // Only price and square feet trigger recounts; bindSpinner must run first, because
        // countFollows wraps whatever listener the spinner already has.
        countFollows(priceSpinner.bindSpinner());
        countFollows(sqftSpinner.bindSpinner());
        // Lot size and HOA fee open on their stored index and do not recount when they change.
        lotSizeSpinner.bindSpinner(filterComponent.getPriceRange().getLotSizeIndex());
        hoaFeeSpinner.bindSpinner(filterComponent.getPriceRange().getHoaFeeIndex());

        // The advanced spinners start hidden unless the caller asked for them; the more button
        // only shows them and never hides them again.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_ADVANCED, false)) {
            lotSizeSpinner.hide();
            hoaFeeSpinner.hide();
        }
        findViewById(R.id.filter_more).setOnClickListener(v -> {
            lotSizeSpinner.show();
            hoaFeeSpinner.show();
        });

        applyButton = findViewById(R.id.filter_apply);
        applyButton.setOnClickListener(v -> applyFilters());
        countViewModel = new ViewModelProvider(this).get(FilterSearchViewModel.class);
        countViewModel.getResponseLiveData().observe(this, this::showCount);
        // Gives the button a count for the filters as they are on opening, before any choice
        // changes.
        requestCount();
    }

    /** Counts again whenever the spinner's choice changes, after the spinner has stored it. */
    private void countFollows(Spinner spinner) {
        // The listener already on the spinner is the one that stores the choice; the wrapper calls
        // it first, so the count that follows sees the new choice.
        AdapterView.OnItemSelectedListener stores = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stores.onItemSelected(parent, view, position, id);
                requestCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                stores.onNothingSelected(parent);
            }
        });
    }

    private void requestCount() {
        countViewModel.requestSearch(currentFilters(), new LocationSearchReason());
    }

    private void showCount(SearchResultCountsModel counts) {
        // The button shows agent and other listings added together: 12 and 3 give 15, and the
        // plural resource picks its wording from that same number.
        int homes = counts.getAgentListingsCount() + counts.getOtherListingsCount();
        applyButton.setText(getResources().getQuantityString(R.plurals.filter_apply_count, homes, homes));
    }

    /** The stored filters with the price and square feet that the spinners hold. */
    private Filters currentFilters() {
        // The ranges are set on the object that getFilters returns, and that same object is
        // returned, so each count request also sets them there.
        Filters filters = filterComponent.getFilterSettings().getFilters();
        filters.setPrice(priceSpinner.range());
        filters.setSqft(sqftSpinner.range());
        return filters;
    }

    /** Stores the filters and runs the search again on the main screen. */
    private void applyFilters() {
        // The filters are stored before the main screen is started, so the search it runs again
        // uses them.
        filterComponent.getFilterSettings().setFilters(currentFilters());
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and finishes the screens above
        // it, so the intent arrives through its onNewIntent and no new instance is created.
        Intent intent = MainActivity.newIntent(this)
                .setAction(INTENT_ACTION_FILTER)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}

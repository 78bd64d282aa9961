/*
 * Runs a three-tab search form for for-sale, rental and sold listings and launches the results
 * screen with the chosen criteria. Each tab shows the same form inside its own scroll view, and
 * every row opens a dialog that writes the choice into one of three filter objects held by
 * PersistedFiltersManager. The indexType field tracks the active tab. It decides which filter
 * getCurrentFilter returns and which tab's text views a dialog updates. Beds, baths, square feet,
 * location and property type are written to all three filters at once, while price, listing type
 * and sold-within go only to some of them. When the user submits, the location, index type, paging
 * and persisted values are packed into currentBundle and passed to the results activity.
 */
package com.drarerio.android.activity.filter;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.DrarerioActivity;
import com.drarerio.android.activity.DrarerioActivityHelper;
import com.drarerio.android.activity.menu.HelpActivity;
import com.drarerio.android.activity.menu.ScanActivity;
import com.drarerio.android.activity.mytrulia.MyDrarerioActivity;
import com.drarerio.android.activity.user.LoginActivity;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.preferences.UserPreferences;
import com.drarerio.android.core.preferences.filter.AbstractPropertyFilter;
import com.drarerio.android.core.preferences.filter.ForSaleFilter;
import com.drarerio.android.core.preferences.filter.PersistedFiltersManager;
import com.drarerio.android.core.preferences.filter.RentalFilter;
import com.drarerio.android.core.preferences.filter.SoldFilter;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.utils.ArrayCore;

import java.util.ArrayList;

/**
 * This activity holds the search criteria of the user for the for sale, for
 * rent and sold index types and starts the search
 */
public class FilterActivity extends TabActivity implements OnClickListener
{

	private View alertLayout;
	private TabHost mTabHost;
	/**
	 * Starts as the launching intent's extras and collects every search parameter set on this
	 * screen. It is reused across submits and handed whole to the results activity, so keys
	 * written by an earlier submit stay in it unless they are overwritten.
	 */
	private Bundle currentBundle;
	private String[] propertyTypeLabels;
	private String[] listingTypeLabels;
	/**
	 * Parallel to listingTypeLabels, index for index. The for-sale filter stores these
	 * abbreviations joined by "|", and each one is turned back into a display label by looking up
	 * its index here.
	 */
	private String[] listingTypeLabelsAbv;
	private String[] sqftLabels;
	/**
	 * Parallel to sqftLabels. The filters store the chosen list index plus one as the sqft
	 * position, so a stored 0 means nothing was chosen. They store the parsed entry from this
	 * array as the numeric value.
	 */
	private String[] sqftValues;
	private String[] soldWithinLabels;
	/**
	 * Parallel to soldWithinLabels. The sold filter stores the parsed value, not the index, so it
	 * is mapped back to a label with ArrayCore.getArrayIndex.
	 */
	private String[] soldWithinValues;
	private String[] priceLabels;
	/**
	 * Numeric price strings parallel to priceLabels. A price seek bar's progress is used directly
	 * as an index into this array, or into rentalPriceArray on the rent tab.
	 */
	private String[] priceArray;
	private String[] rentalPriceLabels;
	private String[] rentalPriceArray;
	private String[] bedLabels;
	private String[] bathLabels;
	/**
	 * One flag per entry of propertyTypeLabels, so both arrays must have the same length. Index 0
	 * is the "all types" entry, and the dialog keeps it exclusive with the specific types.
	 */
	private boolean[] propertyTypeSelected;
	/**
	 * Same scheme as propertyTypeSelected, but indexed by listingTypeLabels and
	 * listingTypeLabelsAbv.
	 */
	private boolean[] listingTypeSelected;
	private ForSaleFilter forsaleFilter;
	private RentalFilter rentalFilter;
	private SoldFilter soldFilter;
	private EditText forSaleCurrentLocation;
	private EditText forRentCurrentLocation;
	private EditText soldCurrentLocation;
	/**
	 * Set by buildPriceRangeView. The seek bar listener looks up the label rows through it, so it
	 * always refers to the price dialog built most recently.
	 */
	private TableLayout priceRangeLayout;
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
	private String pageName = null;
	private int priceRangeTableId;
	/**
	 * Seek bar positions, that is, indexes into the current tab's price arrays.
	 * setUpCurrentFilterValues, buildPriceRangeView and the seek bar listener write them, and the
	 * price dialog's save button reads them.
	 */
	private int priceRangeMaxProgress = 0;
	private int priceRangeMinProgress = 0;
	/**
	 * The ids of the dynamically built price rows and bars are assigned in onCreate. They must
	 * differ from one another so the listener can tell the minimum bar from the maximum bar and
	 * find each one's label row.
	 */
	private int priceRangeMaxSeekBarId;
	private int priceRangeMinSeekBarId;
	private int priceRangeMaxId;
	private int priceRangeMinId;
	/**
	 * Width in pixels given to the label column of each price row.
	 */
	private int rowWidth = 100;
	/**
	 * Holds one of the three tab tags, "For Sale", "For Rent" or "Sold", and every comparison in
	 * this class uses exactly these strings. It defaults to the for-sale tab when no last index
	 * type was saved.
	 */
	private String indexType = "For Sale";
	private PersistedFiltersManager filtersManager;
	/**
	 * These flags are checked only during the initial tab selection in setUpTabs. The tab-change
	 * listener rebuilds the chosen form on every switch regardless of them.
	 */
	private boolean forSaleSetUp = false;
	private boolean forRentSetUp = false;
	private boolean soldSetUp = false;
	private ScrollView parentForSaleView = null;
	private ScrollView parentForRentView = null;
	private ScrollView parentSoldView = null;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();

		// initialize variables
		priceRangeMinSeekBarId = 200;
		// Fixed ids for views created in code for the price dialog. The minimum pair is 200/201
		// and the maximum pair is 100/101.
		priceRangeMinId = 201;
		priceRangeMaxSeekBarId = 100;
		priceRangeMaxId = 101;

		// Extras are null when the activity is started without any, so an empty bundle is used
		// instead and the later put calls always have a target.
		currentBundle = getIntent().getExtras();
		if (currentBundle == null)
		{
			currentBundle = new Bundle();
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires requestWindowFeature to run before setContentView, so this call has to
		// stay above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter);

		pageName = getResources().getString(R.string.omniture_filter);

		// All three tab pages contain the same form, so ids such as R.id.location appear three
		// times. Looking them up inside each scroll view picks the copy that belongs to that tab.
		parentSoldView = (ScrollView) findViewById(R.id.sold_scroll_view);
		soldCurrentLocation = (EditText) parentSoldView.findViewById(R.id.location);
		parentForSaleView = (ScrollView) findViewById(R.id.for_sale_scroll_view);
		forSaleCurrentLocation = (EditText) parentForSaleView.findViewById(R.id.location);
		parentForRentView = (ScrollView) findViewById(R.id.for_rent_scroll_view);
		forRentCurrentLocation = (EditText) parentForRentView.findViewById(R.id.location);

		// For rent price ranges are different using a different label and
		// array create a new custom label for this
		final TextView ptv = (TextView) parentForRentView.findViewById(R.id.price_range_label);
		// The rent page reuses the shared layout, so only its price label is swapped for the
		// rental wording here. The price dialog's save button sets it again for the rent tab.
		final String label = getResources().getString(R.string.rental_price_range_prompt);
		ptv.setText(label);

		// The three filter instances are fetched once and then changed in place by every dialog
		// and listener in this class.
		filtersManager = PersistedFiltersManager.getInstance(getApplicationContext());
		rentalFilter = filtersManager.getRentalFilter();
		soldFilter = filtersManager.getSoldFilter();
		forsaleFilter = filtersManager.getForSaleFilter();

		// Must run before setUpTabs, because building a tab's form reads the label arrays, for
		// example bedLabels and priceLabels.
		setUpLabelArrays();
		alertLayout = getLayoutInflater().inflate(R.layout.toast_no_results,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		// submit saves the last index type, and it is restored here before setUpTabs so the tab
		// used last time opens again.
		if (UserPreferences.getInstance(getApplicationContext()).getLastIndexType() != null)
		{
			indexType = UserPreferences.getInstance(getApplicationContext()).getLastIndexType();
		}
		setUpTabs();

		final Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		DrarerioActivityHelper.addVersionNumber(this, findViewById(R.id.debug_row));

		// Records the page view once the form has been built. onDestroy tells the same analytics
		// manager that the activity has ended.
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(getResources().getString(R.string.omniture_filter));
	}

	@Override
	protected void onDestroy()
	{
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();
		super.onDestroy();
	}

	/**
	 * This function will retrieve string arrays from the resource file
	 */
	private void setUpLabelArrays()
	{
		// The boolean selection arrays are sized from their label arrays, so a label at index i is
		// always paired with the flag at index i.
		propertyTypeLabels = getResources().getStringArray(R.array.propertyTypes);
		propertyTypeSelected = new boolean[propertyTypeLabels.length];

		listingTypeLabels = getResources().getStringArray(R.array.listing_types);
		listingTypeLabelsAbv = getResources().getStringArray(R.array.listing_type_abv);
		listingTypeSelected = new boolean[listingTypeLabels.length];
		bedLabels = getResources().getStringArray(R.array.beds_values);
		bathLabels = getResources().getStringArray(R.array.baths_values);
		sqftLabels = getResources().getStringArray(R.array.sqft_labels);
		sqftValues = getResources().getStringArray(R.array.sqft_values);
		soldWithinLabels = getResources().getStringArray(R.array.sold_within_labels);
		soldWithinValues = getResources().getStringArray(R.array.sold_within_values);
		priceLabels = getResources().getStringArray(R.array.price_range_display_values);
		priceArray = getResources().getStringArray(R.array.price_range_values);

		rentalPriceLabels = getResources().getStringArray(R.array.rent_price_range_display_values);
		rentalPriceArray = getResources().getStringArray(R.array.rent_price_range_values);
	}

	/**
	 * This function will set up the tab host
	 */
	private void setUpTabs()
	{
		// addTab uses mTabHost, so mTabHost has to be set before any tab is added.
		mTabHost = getTabHost();

		// The order of these calls gives tab indexes 0, 1 and 2, which the setCurrentTab calls
		// below rely on. Each label also becomes the tab tag that onTabChanged receives.
		addTab("For Sale", R.drawable.ic_tab_for_sale);
		addTab("For Rent", R.drawable.ic_tab_for_rent);
		addTab("Sold", R.drawable.ic_tab_sold);

		// Force the tab selection based on where we were before
		if (indexType.equals("For Rent"))
		{
			// Index 1 is the rent tab because of the order in addTab. addTab leaves every title
			// white, so only the selected one is turned black here.
			mTabHost.setCurrentTab(1);
			final TextView title = (TextView) mTabHost.getTabWidget().getChildTabViewAt(1)
					.findViewById(R.id.title);
			title.setTextColor(Color.BLACK);

			// Set up for rent tab filter
			if (!forRentSetUp)
			{
				setUpForRentFilter();
			}

		} else if (indexType.equals("Sold"))
		{
			mTabHost.setCurrentTab(2);
			final TextView title = (TextView) mTabHost.getTabWidget().getChildTabViewAt(2)
					.findViewById(R.id.title);
			title.setTextColor(Color.BLACK);

			// Set up the sold filter
			if (!soldSetUp)
			{
				setUpSoldFilter();
			}
		} else
		{
			mTabHost.setCurrentTab(0);
			final TextView title = (TextView) mTabHost.getTabWidget().getChildTabViewAt(0)
					.findViewById(R.id.title);
			title.setTextColor(Color.BLACK);

			// Set up for sale filter
			if (!forSaleSetUp)
			{
				setUpForSaleFilter();
			}
		}

		// The listener is registered after the initial setCurrentTab, so it cannot run for the
		// first selection, which the branches above handle directly.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			public void onTabChanged(final String tabId)
			{
				// tabId is the label passed to addTab, so it is one of the three index type
				// strings.
				indexType = tabId;
				// All three titles are reset to white and then the current one is made black, so
				// exactly one title is highlighted after each switch.
				final TextView forSaleTitle = (TextView) mTabHost.getTabWidget()
						.getChildTabViewAt(0).findViewById(R.id.title);
				forSaleTitle.setTextColor(Color.WHITE);

				final TextView forRentTitle = (TextView) mTabHost.getTabWidget()
						.getChildTabViewAt(1).findViewById(R.id.title);
				forRentTitle.setTextColor(Color.WHITE);

				final TextView soldTitle = (TextView) mTabHost.getTabWidget().getChildTabViewAt(2)
						.findViewById(R.id.title);
				soldTitle.setTextColor(Color.WHITE);

				final View currentView = mTabHost.getCurrentTabView();
				final TextView tv = (TextView) currentView.findViewById(R.id.title);
				tv.setTextColor(Color.BLACK);

				// Based on the tab determine the type of filter to render
				if ("For Rent".equals(tabId))
				{
					// The form is rebuilt on every switch, so values saved to all filters from
					// another tab, such as beds or location, appear here as well. indexType is set
					// first because the setup reads the filter through getCurrentFilter.
					indexType = "For Rent";

					setUpForRentFilter();

				} else if ("Sold".equals(tabId))
				{
					indexType = "Sold";
					setUpSoldFilter();

				} else
				// default is for sale filter
				{
					indexType = "For Sale";

					setUpForSaleFilter();

				}
			}
		});
	}

	/**
	 * This function will set up the for sale filter values that need to render
	 * based on the current filter selections
	 */
	private void setUpForSaleFilter()
	{
		// Avoid unnecessary filter calls and stay in this tabs state
		forSaleSetUp = true;

		// Rows whose ids are missing from this page are skipped by setUpBaseFilter. The for-sale
		// list has no sold-within row.
		final int[] itemIds = new int[] { R.id.bed_row, R.id.bath_row, R.id.sqft_row,
				R.id.property_type_row, R.id.price_range_row, R.id.listing_type_row };
		setUpBaseFilter(parentForSaleView, itemIds);

		// Add some checkbox specific listeners
		final LinearLayout openHomeLayout = (LinearLayout) parentForSaleView
				.findViewById(R.id.open_home_layout);
		final CheckBox openHomeView = (CheckBox) parentForSaleView.findViewById(R.id.open_homes);

		// Tapping anywhere on the row toggles the checkbox and saves the new state. The setChecked
		// call also fires the checkbox's own listener, which saves the same value a second time.
		openHomeLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View view)
			{
				// The checkbox is looked up inside the tapped row rather than captured from
				// outside.
				final CheckBox openHomeView = (CheckBox) view.findViewById(R.id.open_homes);

				// Update the persisted filter for the checkbox
				if (openHomeView.isChecked())
				{
					forsaleFilter.saveShowOpenHomesOnly(false);
					openHomeView.setChecked(false);
				} else
				{
					forsaleFilter.saveShowOpenHomesOnly(true);
					openHomeView.setChecked(true);
				}

			}
		});

		// This listener covers taps on the checkbox itself, so the stored flag follows the box
		// whichever way it changes.
		openHomeView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				if (isChecked)
				{
					forsaleFilter.saveShowOpenHomesOnly(true);
				} else
				{
					forsaleFilter.saveShowOpenHomesOnly(false);
				}
			}
		});

		// This runs after the listener is attached. If the stored value differs from the box's
		// current state, the listener fires and saves that same value back.
		openHomeView.setChecked(forsaleFilter.getShowOpenHomesOnly());

		// Add some checkbox specific listeners
		final LinearLayout priceReducedLayout = (LinearLayout) parentForSaleView
				.findViewById(R.id.price_reduced_layout);
		// Same toggle-and-save pattern as the open-homes row, applied to the price-reduced flag.
		priceReducedLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View view)
			{
				final CheckBox priceReduceView = (CheckBox) view.findViewById(R.id.price_reductions);

				// Update the persisted filter for the checkbox
				if (priceReduceView.isChecked())
				{
					forsaleFilter.saveShowPriceReducedOnly(false);
					priceReduceView.setChecked(false);
				} else
				{
					forsaleFilter.saveShowPriceReducedOnly(true);
					priceReduceView.setChecked(true);
				}

			}
		});

		final CheckBox priceReductionView = (CheckBox) parentForSaleView
				.findViewById(R.id.price_reductions);

		priceReductionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				if (isChecked)
				{
					forsaleFilter.saveShowPriceReducedOnly(true);
				} else
				{
					forsaleFilter.saveShowPriceReducedOnly(false);
				}
			}
		});

		// Loads the stored price-reduced flag into the box. The listener above is already
		// attached, so a change here saves the same value back.
		priceReductionView.setChecked(forsaleFilter.getShowPriceReducedOnly());

		// The order must match the parameters of setUpCurrentFilterValues: location, property
		// type, beds, baths, sqft, price, listing type.
		final int[] itemViewIds = new int[] { R.id.location, R.id.property_type_text,
				R.id.bed_text, R.id.bath_text, R.id.sqft_text, R.id.price_range_text,
				R.id.listing_type_text };
		setUpCurrentFilterValues(parentForSaleView, itemViewIds[0], itemViewIds[1], itemViewIds[2],
				itemViewIds[3], itemViewIds[4], itemViewIds[5], itemViewIds[6]);
	}

	/**
	 * This function will set up the for rent filter values that need to render
	 * based on the current filter selections
	 */
	private void setUpForRentFilter()
	{
		// Avoid unnecessary filter calls and stay in this tabs state
		forRentSetUp = true;

		final int[] itemIds = new int[] { R.id.bed_row, R.id.bath_row, R.id.sqft_row,
				R.id.property_type_row, R.id.price_range_row, R.id.listing_type_row };
		// The rent page gets the same row wiring and value display as the for-sale page, without
		// the open-homes and price-reduced checkboxes.
		setUpBaseFilter(parentForRentView, itemIds);

		final int[] itemViewIds = new int[] { R.id.location, R.id.property_type_text,
				R.id.bed_text, R.id.bath_text, R.id.sqft_text, R.id.price_range_text,
				R.id.listing_type_text };
		setUpCurrentFilterValues(parentForRentView, itemViewIds[0], itemViewIds[1], itemViewIds[2],
				itemViewIds[3], itemViewIds[4], itemViewIds[5], itemViewIds[6]);
	}

	/**
	 * This function will set up the sold filter values that need to render
	 * based on the current filter selections
	 */
	private void setUpSoldFilter()
	{
		// Avoid unnecessary filter calls and stay in this tabs state
		soldSetUp = true;

		// The only tab whose list includes the sold-within row, so its clicks reach
		// showSoldWithinDialog through onClick.
		final int[] itemIds = new int[] { R.id.bed_row, R.id.bath_row, R.id.sqft_row,
				R.id.property_type_row, R.id.price_range_row, R.id.sold_within_row,
				R.id.listing_type_row };
		setUpBaseFilter(parentSoldView, itemIds);

		final int[] itemViewIds = new int[] { R.id.location, R.id.property_type_text,
				R.id.bed_text, R.id.bath_text, R.id.sqft_text, R.id.price_range_text,
				R.id.listing_type_text };
		setUpCurrentFilterValues(parentSoldView, itemViewIds[0], itemViewIds[1], itemViewIds[2],
				itemViewIds[3], itemViewIds[4], itemViewIds[5], itemViewIds[6]);

		final TextView soldTv = (TextView) findViewById(R.id.sold_within_text);
		// The filter stores the sold-within value itself, not a list index. A positive value is
		// converted to a string and looked up in soldWithinValues, so if it equals
		// soldWithinValues[2], then soldWithinLabels[2] is shown. Zero or below shows "Any".
		final int soldWithinPos = soldFilter.getSoldWithin();
		String result;
		if (soldWithinPos > 0)
		{
			final int soldWithinIndex = ArrayCore.getArrayIndex(soldWithinPos + "", soldWithinValues);
			result = soldWithinLabels[soldWithinIndex];
		} else
		{
			result = "Any";
		}

		soldTv.setText(result);

	}

	/**
	 * This function will set up the basic filter triggers shared by each index
	 * type based on what is passed in, plus the ok and reset buttons
	 * 
	 * @param parentView
	 *            determine which index type is active
	 * @param itemIds
	 *            the rows that should react to clicks
	 */
	private void setUpBaseFilter(final ScrollView parentView, final int[] itemIds)
	{

		DrarerioDebug.log("DrarerioFilter *** setUpBaseFilter", 1);

		// The same activity is registered as the listener for every row. onClick dispatches by
		// view id, and rows with the same id on different pages therefore share a handler, which
		// uses indexType to choose the filter.
		if (itemIds.length > 0)
		{
			for (final int itemId : itemIds)
			{
				final TableRow itemBtn = (TableRow) parentView.findViewById(itemId);
				// Rows that do not exist on this page are skipped.
				if (itemBtn != null)
				{
					itemBtn.setOnClickListener(this);
				}
			}
		}

		// The OK and reset buttons also go through onClick, where OK submits and reset clears all
		// filters.
		final Button okBtn = (Button) parentView.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(this);

		final Button resetBtn = (Button) parentView.findViewById(R.id.reset_btn);
		resetBtn.setOnClickListener(this);
	}

	/**
	 * This function will set up the current filter values of the form based on
	 * what is passed in
	 * 
	 * @param parentView
	 *            the active index type
	 */
	private void setUpCurrentFilterValues(final ScrollView parentView, final int locationId,
			final int propTypeId, final int bedId, final int bathId, final int sqftId,
			final int priceId, final int listTypeId)
	{

		DrarerioDebug.log("DrarerioFilter *** setUpCurrentFilterValues", 1);

		final EditText currentLocation = (EditText) parentView.findViewById(locationId);
		// Fills the location text or sets a hint according to the stored map mode. It runs before
		// this call adds its text watcher, so filling the text here does not save it through that
		// new watcher.
		setLocationTextField(currentLocation);
		currentLocation.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(final View v, final int keyCode, final KeyEvent event)
			{
				// Only the key-down event of Enter triggers the search. Returning true consumes
				// the key, so no further handling of Enter takes place.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					// perform search
					submit(indexType);

					return true;
				}

				return false;
			}
		});

		final TextWatcher watcher = new TextWatcher()
		{

			// Every edit is saved to all three filters, so the location typed on one tab is the
			// same on the others.
			public void afterTextChanged(final Editable s)
			{
				// update the persisted filter manager
				rentalFilter.saveLocation(s.toString());
				forsaleFilter.saveLocation(s.toString());
				soldFilter.saveLocation(s.toString());

			}

			public void beforeTextChanged(final CharSequence s, final int start, final int count,
					final int after)
			{
			}

			public void onTextChanged(final CharSequence s, final int start, final int before,
					final int count)
			{
			}
		};

		currentLocation.addTextChangedListener(watcher);

		// Update the text fields for the current selected values
		final TextView ptTv = (TextView) parentView.findViewById(propTypeId);

		String result;
		// getCurrentFilter depends on indexType, so callers must set indexType to the tab being
		// built before calling this method.
		final String propType = getCurrentFilter().getPropertyType();
		if ((propType == null) || "".equals(propType))
		{
			result = "All Types";
		} else
		{
			result = getPropertyTypeLabel(propType);
			// Also updates propertyTypeSelected, so the property type dialog opens with the stored
			// types checked.
			setPropertyTypeSelected(propType);
		}
		ptTv.setText(result);

		final TextView listTypeTextView = (TextView) parentView.findViewById(listTypeId);
		// Only the for-sale filter keeps listing types. The rent and sold branches leave that text
		// view unchanged.
		if (indexType.equals("For Rent"))
		{
			// No listing type for rentals
		} else if (indexType.equals("For Sale"))
		{
			final String listingTypes = forsaleFilter.getListingTypes();
			result = getListingTypeLabel(listingTypes);
			if ((result == null) || "".equals(result))
			{
				result = "All Types";
			}
			listTypeTextView.setText(result);

			setListingTypeSelected(listingTypes);
		} else if (indexType.equals("Sold"))
		{
			// No type for sold yet
		}

		final TextView bedTv = (TextView) parentView.findViewById(bedId);

		// The stored bed count is used directly as an index into bedLabels. A stored 0 shows "0+"
		// instead of bedLabels[0].
		final int beds = getCurrentFilter().getNumberOfBeds();
		DrarerioDebug.log("beds = " + beds, 1);

		if (beds > 0)
		{
			result = bedLabels[beds];
		} else
		{
			result = "0+";
		}
		bedTv.setText(result);

		final TextView bathTv = (TextView) parentView.findViewById(bathId);
		final int baths = getCurrentFilter().getNumberOfBaths();
		DrarerioDebug.log("baths = " + baths, 1);

		if (baths > 0)
		{
			result = bathLabels[baths];
		} else
		{
			result = "0+";
		}
		bathTv.setText(result);

		final TextView sqftTv = (TextView) parentView.findViewById(sqftId);
		// The stored sqft position is the list index plus one. A stored 3 therefore shows
		// sqftLabels[2], and a stored 0 shows "0+".
		final int sqftPos = getCurrentFilter().getNumberOfSqFtPosition();

		if (sqftPos > 0)
		{
			result = sqftLabels[sqftPos - 1];
		} else
		{
			result = "0+";
		}

		sqftTv.setText(result);

		final TextView priceRangeButton = (TextView) parentView.findViewById(priceId);

		// The empty strings stand for an unset bound when the title is generated.
		String maxPrice = "";
		String minPrice = "";
		String maxPriceLabel = "";
		String minPriceLabel = "";
		final int priceMin = getCurrentFilter().getPriceMin();
		final int priceMax = getCurrentFilter().getPriceMax();

		if (priceRangeButton != null)
		{
			DrarerioDebug.log("DrarerioFilter *** setUpCurrentFilterValues *** Price Range Button Is Not Null",
					1);

			// Establish the current title label for the price range filter
			if (priceMax > 0)
			{
				// Different strings for for rent items
				if ("For Rent".equals(indexType))
				{
					// The stored price is turned into a string and searched for in the rental
					// array. The index that is found gives both the label and the starting
					// position of the maximum seek bar.
					final int maxIndex = ArrayCore.getArrayIndex(priceMax + "", rentalPriceArray);
					maxPrice = rentalPriceArray[maxIndex];
					maxPriceLabel = rentalPriceLabels[maxIndex];
					priceRangeMaxProgress = maxIndex;
					DrarerioDebug.log("DrarerioFilter *** setUpForRentFilter *** maxPrice = " + maxPrice,
							1);

				} else
				{
					// The sale and sold tabs share priceArray and priceLabels, and only rent uses
					// the rental arrays.
					final int maxIndex = ArrayCore.getArrayIndex(priceMax + "", priceArray);
					maxPrice = priceArray[maxIndex];
					maxPriceLabel = priceLabels[maxIndex];
					priceRangeMaxProgress = maxIndex;
					DrarerioDebug.log("DrarerioFilter *** setUpForSaleFilter *** maxPrice = " + maxPrice,
							1);
				}
			}

			if (priceMin > 0)
			{
				// Different strings for for rent items
				if ("For Rent".equals(indexType))
				{
					// Same lookup as for the maximum, but it feeds priceRangeMinProgress.
					final int minIndex = ArrayCore.getArrayIndex(priceMin + "", rentalPriceArray);
					minPrice = rentalPriceArray[minIndex];
					minPriceLabel = rentalPriceLabels[minIndex];
					priceRangeMinProgress = minIndex;
					DrarerioDebug.log("DrarerioFilter *** setUpForRentFilter *** minPrice = " + minPrice,
							1);

				} else
				{
					final int minIndex = ArrayCore.getArrayIndex(priceMin + "", priceArray);
					minPrice = priceArray[minIndex];
					minPriceLabel = priceLabels[minIndex];
					priceRangeMinProgress = minIndex;
					DrarerioDebug.log("DrarerioFilter *** setUpForSaleFilter *** minPrice = " + minPrice,
							1);
				}
			}

			// Builds the displayed price title from both the values and their labels, and passes
			// empty strings for any bound that is not set.
			final String title = PropertySearchAPI.generatePriceFilterTitle(maxPrice, minPrice,
					maxPriceLabel, minPriceLabel);

			if (title != null)
			{
				DrarerioDebug.log("DrarerioFilter *** setUpCurrentFilterValues *** Title Is Not Null",
						1);

				// Capture the range label, so we can render it back
				currentBundle.putString(DrarerioBundle.PRICE_RANGE_LABEL, title);
				priceRangeButton.setText(title);
			} else
			{
				// show default value
				priceRangeButton.setText("$0+");
			}
		}
	}

	/**
	 * This will return the active filter based on the current index type
	 * 
	 * @return The filter instance that represents the active filter
	 */
	private AbstractPropertyFilter getCurrentFilter()
	{
		// Maps indexType to its filter. Any other string logs and returns null, and every caller
		// dereferences the result at once, so indexType must be one of the three tags.
		AbstractPropertyFilter returnData;

		if (indexType.equals("For Rent"))
		{
			returnData = rentalFilter;
		} else if (indexType.equals("For Sale"))
		{
			returnData = forsaleFilter;
		} else if (indexType.equals("Sold"))
		{
			returnData = soldFilter;
		} else
		{
			DrarerioDebug.log("unknown filter type", 4);
			returnData = null;
		}

		return returnData;
	}

	/**
	 * this function will handle the setting of property type check boxes
	 * 
	 * @param baseString
	 *            String containing "|" delimited property type labels that
	 *            are selected.
	 */
	private void setPropertyTypeSelected(final String baseString)
	{
		// Empty or null input means no specific type, so only the "all types" flag at index 0 is
		// set.
		if ((baseString == null) || (baseString.length() == 0))
		{
			propertyTypeSelected[0] = true;
			for (int i = 1, size = propertyTypeSelected.length; i < size; i++)
			{
				propertyTypeSelected[i] = false;
			}
		} else
		{
			// The stored string holds the property type labels themselves, joined by "|". Each
			// part is matched exactly against propertyTypeLabels, so "A|B" sets the flags at the
			// indexes of A and B after all flags are cleared.
			final String[] parts = baseString.split("\\|");

			// Re-set the selected array based on values
			for (int i = 0; i < propertyTypeSelected.length; i++)
			{
				propertyTypeSelected[i] = false;
			}

			for (final String str : parts)
			{
				// Determine the equivalent array index based on the label
				final int idx = ArrayCore.getArrayIndex(str, propertyTypeLabels);
				propertyTypeSelected[idx] = true;
			}
		}
	}

	/**
	 * this function will handle the setting of listing type check boxes
	 * 
	 * @param baseString
	 *            String containing "|" delimited listing type abbreviations
	 *            that are selected.
	 */
	private void setListingTypeSelected(final String baseString)
	{
		// Same scheme as setPropertyTypeSelected, except that the parts are abbreviations matched
		// against listingTypeLabelsAbv.
		if ((baseString == null) || (baseString.length() == 0))
		{
			listingTypeSelected[0] = true;
			for (int i = 1, size = listingTypeSelected.length; i < size; i++)
			{
				listingTypeSelected[i] = false;
			}
		} else
		{
			final String[] parts = baseString.split("\\|");

			// Re-set the selected array based on values
			for (int i = 0; i < listingTypeSelected.length; i++)
			{
				listingTypeSelected[i] = false;
			}

			for (final String str : parts)
			{
				// Determine the equivalent array index based on the abbreviation
				final int idx = ArrayCore.getArrayIndex(str, listingTypeLabelsAbv);
				listingTypeSelected[idx] = true;
			}
		}
	}

	/**
	 * Build the label for display to the user from the listing type
	 * abbreviations
	 * 
	 * @param baseString
	 *            the "|" delimited abbreviations of the listing types that are
	 *            active
	 * @return A string containing the comma delimited labels of the listing
	 *         types
	 */
	public String getListingTypeLabel(final String baseString)
	{
		String returnData;

		// Null or empty input gives an empty label. The caller then shows "All Types".
		if (("".equals(baseString)) || (baseString == null))
		{
			returnData = "";
		} else
		{
			returnData = "";

			final String[] parts = baseString.split("\\|");
			final int partSize = parts.length;
			int ctr = 0;

			// Each abbreviation is mapped to its full label through the shared index. ", " is
			// added after every part except the last, so "a|b" becomes "label of a, label of b".
			for (final String str : parts)
			{
				final int index = ArrayCore.getArrayIndex(str, listingTypeLabelsAbv);
				returnData += listingTypeLabels[index];

				if (ctr < (partSize - 1))
				{
					returnData += ", ";
				}
				ctr++;
			}

		}

		return returnData;
	}

	/**
	 * helper function that will add a tab to the tab host
	 * 
	 * @param label
	 * @param drawableId
	 */
	private void addTab(final String label, final int drawableId)
	{

		// The tab indicator is inflated with the tab widget as parent and without attaching it, so
		// it gets that parent's layout params while the TabHost adds it itself.
		final View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				getTabWidget(), false);
		final TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(label);
		title.setTextColor(Color.WHITE);
		final ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		// The label doubles as the tab tag, which is the string that onTabChanged and indexType
		// compare against.
		final TabSpec spec = mTabHost.newTabSpec(label);
		spec.setIndicator(tabIndicator);

		// Any label other than the rent or sold label falls back to the for-sale page.
		if ("For Rent".equals(label))
		{
			spec.setContent(R.id.for_rent_scroll_view);
		} else if ("Sold".equals(label))
		{
			spec.setContent(R.id.sold_scroll_view);
		} else
		{
			spec.setContent(R.id.for_sale_scroll_view);
		}

		mTabHost.addTab(spec);
	}

	/**
	 * Build the property type label rendered to the user
	 * 
	 * @param baseString
	 *            the "|" delimited property types that are active
	 * @return A string containing the comma delimited values of the property
	 *         types
	 */
	private String getPropertyTypeLabel(final String baseString)
	{
		String returnData;

		if (("".equals(baseString)) || (baseString == null))
		{
			returnData = "";
		} else
		{
			returnData = "";

			// The stored string already holds display labels, so only the separator changes from
			// "|" to ", ". For example, "A|B" becomes "A, B".
			final String[] parts = baseString.split("\\|");
			final int partSize = parts.length;
			int ctr = 0;

			for (final String str : parts)
			{
				returnData += str;

				if (ctr < (partSize - 1))
				{
					returnData += ", ";
				}
				ctr++;
			}

		}

		return returnData;
	}

	/**
	 * Builds the search from the current form and starts the results activity. type is one of the
	 * three tab strings and is compared without regard to case.
	 */
	private void submit(final String type)
	{
		DrarerioDebug.log("submit *** type = " + type, 1);

		// capture the index type so we can keep it next time the activity
		// launches
		UserPreferences.getInstance(getApplicationContext()).setLastIndexType(type);

		String locationString;

		// Each branch reads the location field of its own tab and clears the bundle keys that do
		// not apply to that index type. The bundle may still hold them from the extras or from an
		// earlier submit.
		if ("For Rent".toLowerCase().equals(type.toLowerCase()))
		{
			locationString = forRentCurrentLocation.getText().toString();
			currentBundle.putString(DrarerioBundle.INDEX_TYPE, "For Rent");

			// set these filters to 0 for current index type
			currentBundle.putInt(DrarerioBundle.OPEN_HOUSE, 0);
			currentBundle.putInt(DrarerioBundle.PRICE_REDUCTION, 0);
			currentBundle.putInt(DrarerioBundle.SOLD_WITHIN, 0);
		} else if ("Sold".toLowerCase().equals(type.toLowerCase()))
		{
			locationString = soldCurrentLocation.getText().toString();
			currentBundle.putString(DrarerioBundle.INDEX_TYPE, "Sold");

			// set these filters to 0 for current index type
			currentBundle.putInt(DrarerioBundle.OPEN_HOUSE, 0);
			currentBundle.putInt(DrarerioBundle.PRICE_REDUCTION, 0);
			currentBundle.putInt(DrarerioBundle.PETS_ALLOWED, 0);
		} else
		{
			locationString = forSaleCurrentLocation.getText().toString();
			currentBundle.putString(DrarerioBundle.INDEX_TYPE, "For Sale");

			// set these filters to 0 for current index type
			currentBundle.putInt(DrarerioBundle.PETS_ALLOWED, 0);
			currentBundle.putInt(DrarerioBundle.SOLD_WITHIN, 0);
		}

		DrarerioDebug.log("submit *** locationString = " + locationString, 1);

		// For all filters
		forsaleFilter.saveLocation(locationString);
		rentalFilter.saveLocation(locationString);
		soldFilter.saveLocation(locationString);

		currentBundle.putString(DrarerioBundle.CURRENT_LOCATION, locationString);
		currentBundle.putString(DrarerioBundle.FREE_TEXT, locationString);

		// Always ensure the latest saved values are synchronized via the bundle
		final BundleUtils utils = new BundleUtils(getApplicationContext());
		utils.updatePersistedFilterValues(currentBundle, type);

		// Every new search starts on the first page and has no previous or next page.
		currentBundle.putInt(DrarerioBundle.CURRENT_PAGE, 1);
		currentBundle.putInt(DrarerioBundle.PREVIOUS_PAGE, 0);
		currentBundle.putInt(DrarerioBundle.NEXT_PAGE, 0);
		// A non-empty location switches the stored map mode to 2. setLocationTextField then fills
		// the field with the saved location instead of showing a hint.
		setMapMode(locationString);

		// Reads FREE_TEXT, so it must run after FREE_TEXT has been put in the bundle above.
		checkForEasterEgg();

		// The bundle goes to the results activity as extras. This activity is not finished, so
		// going back returns to the form.
		final Intent filterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);
		filterIntent.putExtras(currentBundle);
		startActivity(filterIntent);
	}

	private void setMapMode(final String locationName)
	{
		// An empty or null location leaves the map mode unchanged.
		if ((locationName != null) && !locationName.equals(""))
		{
			UserPreferences.getInstance(getApplicationContext()).setMapMode(2);
		}
	}

	/**
	 * Support method for setting the location field text or hint based on the
	 * current map mode
	 * 
	 * @param currentLocation
	 *            the current edit field
	 */
	private void setLocationTextField(final EditText currentLocation)
	{
		final int mode = UserPreferences.getInstance(getApplicationContext()).getMapMode();

		// Modes 0 and 3 show the current-location hint, and mode 1 shows the visible-map-area
		// hint. Mode 2 puts the stored location of the current filter in the field, or shows a
		// generic hint when none is stored. Any other mode is only logged.
		switch (mode)
		{
			case 0:
			case 3:
				// set hint to user's current location
				currentLocation.setHint(R.string.filter_search_hint_my_loc);
				break;
			case 1:
				// set hint to map viewable area
				currentLocation.setHint(R.string.filter_search_hint_map_viewable);
				break;
			case 2:
				final String location = getCurrentFilter().getLocation();
				if (location != null)
				{
					currentLocation.setText(location);
				}
				else
				{
					// set hint to generic adding of location/zip code
					currentLocation.setHint(R.string.filter_search_hint_name);
				}

				break;
			default:
				DrarerioDebug.log("unknown map mode detected: " + mode, 4);
		}
	}

	private final OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener()
	{
		public void onProgressChanged(final SeekBar s, final int progress, final boolean touch)
		{
			// Only changes made by the user are handled. Programmatic changes arrive with touch
			// false and are ignored.
			if (touch)
			{
				if (s.getId() == priceRangeMinSeekBarId)
				{
					final TableRow priceRangeMinRow = (TableRow) priceRangeLayout
							.findViewById(priceRangeMinId);
					// Child 1 of the row is the value text view. appendSeekBarTableRow adds the
					// label as child 0 and this value as child 1.
					final TextView priceRangeMinText = (TextView) priceRangeMinRow.getChildAt(1);

					// The bar's maximum is the array length minus one, so progress is always a
					// valid index into the label and value arrays. The save button reads the
					// stored progress later.
					priceRangeMinProgress = progress;

					if ("For Rent".equals(indexType))
					{
						priceRangeMinText.setText(rentalPriceLabels[progress]);
					} else
					{
						priceRangeMinText.setText(priceLabels[progress]);
					}
				} else if (s.getId() == priceRangeMaxSeekBarId)
				{
					final TableRow priceRangeMaxRow = (TableRow) priceRangeLayout
							.findViewById(priceRangeMaxId);
					final TextView priceRangeMaxText = (TextView) priceRangeMaxRow.getChildAt(1);

					priceRangeMaxProgress = progress;

					if ("For Rent".equals(indexType))
					{
						priceRangeMaxText.setText(rentalPriceLabels[progress]);
					} else
					{
						priceRangeMaxText.setText(priceLabels[progress]);
					}
				}
			}
		}

		public void onStartTrackingTouch(final SeekBar s)
		{
		}

		public void onStopTrackingTouch(final SeekBar s)
		{
		}
	};

	public void onClick(final View v)
	{
		final int viewId = v.getId();
		switch (viewId)
		{
			// Reset clears all three filters, whichever tab is active, and then rebuilds the
			// active tab's form so it shows the defaults.
			case R.id.reset_btn:

				if (indexType.equals("For Rent"))
				{
					resetAllFilters();

					setUpForRentFilter();
				} else if (indexType.equals("Sold"))
				{
					resetAllFilters();

					setUpSoldFilter();
				} else
				{
					resetAllFilters();

					setUpForSaleFilter();
				}
				break;

			case R.id.bath_row:
				showNumberOfBathsDialog();
				break;
			case R.id.bed_row:
				showNumberOfBedsDialog();
				break;
			case R.id.listing_type_row:
				showListingTypeDialog();
				break;
			case R.id.price_range_row:
				showPriceRangeDialog();
				break;
			case R.id.property_type_row:
				showPropertyTypeDialog();
				break;
			case R.id.sold_within_row:
				showSoldWithinDialog();
				break;
			case R.id.sqft_row:
				showSqFtDialog();
				break;
			// Submits with the active tab's index type. The logged filter matches the tab being
			// submitted.
			case R.id.ok_btn:
				DrarerioDebug.log("onClick *** indexType = " + indexType, 1);

				if (indexType.equals("For Rent"))
				{
					DrarerioDebug.log("For Rent: " + rentalFilter.toString(), 1);
					submit("For Rent");
				} else if (indexType.equals("Sold"))
				{
					DrarerioDebug.log("Sold: " + soldFilter.toString(), 1);
					submit("Sold");
				} else
				{
					DrarerioDebug.log("For Sale: " + forsaleFilter.toString(), 1);
					submit("For Sale");
				}
				break;

			default:
				break;

		}

	}

	/**
	 * Resets possible filters set by user
	 */
	private void resetAllFilters()
	{
		// Resets all three filters together, in line with the many fields that are saved to all of
		// them.
		rentalFilter.resetAll();
		forsaleFilter.resetAll();
		soldFilter.resetAll();
	}

	/**
	 * this function will show the sold within dialog
	 */
	private void showSoldWithinDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_single_choice);
		dialog.setCancelable(true);

		final TextView tv = (TextView) dialog.findViewById(R.id.custom_title);
		tv.setText(R.string.sold_within_prompt);

		final ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemsCanFocus(false);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.custom_dialog_single_list_item, soldWithinLabels);
		list.setAdapter(adapter);

		// -1 is treated as no stored value and leaves nothing checked. Any other value is looked
		// up in soldWithinValues to find the row to check.
		final int currentSoldWithValue = soldFilter.getSoldWithin();
		if (currentSoldWithValue != -1)
		{
			final int currentSoldWithinPos = ArrayCore.getArrayIndex(currentSoldWithValue + "",
					soldWithinValues);
			list.setItemChecked(currentSoldWithinPos, true);
		}

		list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				final TextView tv = (TextView) findViewById(R.id.sold_within_text);
				tv.setText(soldWithinLabels[position]);

				// Saves the parsed value at the tapped position. For the bundle, position 0 is
				// forced to 0 instead of using its parsed value.
				soldFilter.saveSoldWithin(Integer.parseInt(soldWithinValues[position]));

				if (position > 0)
				{
					currentBundle.putInt(DrarerioBundle.SOLD_WITHIN,
							Integer.parseInt(soldWithinValues[position]));
				} else
				{
					currentBundle.putInt(DrarerioBundle.SOLD_WITHIN, 0);
				}

				dialog.dismiss();
			}

		});

		final ImageView image = (ImageView) dialog.findViewById(R.id.custom_title_image);
		image.setImageResource(R.drawable.ic_general_circle_arrow);

		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * this function will show the sq ft dialog
	 */
	private void showSqFtDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_single_choice);
		dialog.setCancelable(true);

		final TextView tv = (TextView) dialog.findViewById(R.id.custom_title);
		tv.setText(R.string.sqft_prompt);

		final ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemsCanFocus(false);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.custom_dialog_single_list_item, sqftLabels);
		list.setAdapter(adapter);

		final int sqFtPosition = getCurrentFilter().getNumberOfSqFtPosition();

		// The stored position is the list index plus one, so it is reduced by one to check the
		// matching row.
		list.setItemChecked(sqFtPosition - 1, true);

		list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				TextView tv = null;
				if ("For Rent".equals(indexType))
				{
					tv = (TextView) parentForRentView.findViewById(R.id.sqft_text);
				} else if ("Sold".equals(indexType))
				{
					tv = (TextView) parentSoldView.findViewById(R.id.sqft_text);
				} else
				{
					tv = (TextView) parentForSaleView.findViewById(R.id.sqft_text);
				}

				tv.setText(sqftLabels[position]);

				// Update the persisted filter manager preferences
				soldFilter.saveSqFtPosition(position + 1);
				forsaleFilter.saveSqFtPosition(position + 1);
				rentalFilter.saveSqFtPosition(position + 1);

				// If the value string does not parse, the exception is swallowed. The position is
				// still saved, but the numeric sqft values stay as they were.
				try
				{
					soldFilter.saveNumberOfSqFt(Integer.valueOf(sqftValues[position]));
					forsaleFilter.saveNumberOfSqFt(Integer.valueOf(sqftValues[position]));
					rentalFilter.saveNumberOfSqFt(Integer.valueOf(sqftValues[position]));
				} catch (final NumberFormatException nfe)
				{

				}

				dialog.dismiss();
			}

		});

		final ImageView image = (ImageView) dialog.findViewById(R.id.custom_title_image);
		image.setImageResource(R.drawable.ic_general_circle_arrow);

		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * this function will show a dialog box and update the text view and prepare
	 * the search criteria
	 */
	private void showNumberOfBathsDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_single_choice);
		dialog.setCancelable(true);

		final TextView tv = (TextView) dialog.findViewById(R.id.custom_title);
		// set title
		tv.setText(R.string.bath_prompt);

		final ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemsCanFocus(false);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.custom_dialog_single_list_item, bathLabels);
		list.setAdapter(adapter);

		// The stored bath count is the list index itself, so it is used directly to check a row.
		final int bathsPos = getCurrentFilter().getNumberOfBaths();

		// Set current bath value
		list.setItemChecked(bathsPos, true);

		list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				TextView tv = null;
				if ("For Rent".equals(indexType))
				{
					tv = (TextView) parentForRentView.findViewById(R.id.bath_text);
				} else if ("Sold".equals(indexType))
				{
					tv = (TextView) parentSoldView.findViewById(R.id.bath_text);
				} else
				{
					tv = (TextView) parentForSaleView.findViewById(R.id.bath_text);
				}

				tv.setText(bathLabels[position]);

				// Update the values of the persisted filter manager
				rentalFilter.saveNumberOfBaths(position);
				forsaleFilter.saveNumberOfBaths(position);
				soldFilter.saveNumberOfBaths(position);

				dialog.dismiss();
			}

		});

		final ImageView image = (ImageView) dialog.findViewById(R.id.custom_title_image);
		image.setImageResource(R.drawable.ic_general_circle_arrow);

		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * this function will show a dialog box and update the text view and prepare
	 * the search criteria
	 */
	private void showNumberOfBedsDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_bedroom);
		dialog.setCancelable(true);

		final TextView tv = (TextView) dialog.findViewById(R.id.custom_title);
		tv.setText(R.string.bed_prompt);

		final ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemsCanFocus(false);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.custom_dialog_single_list_item, bedLabels);
		list.setAdapter(adapter);

		// The stored bed count is the list index itself, as with baths.
		final int bedsPos = getCurrentFilter().getNumberOfBeds();

		// Set the default value, depending on the current filter
		list.setItemChecked(bedsPos, true);

		list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				TextView tv = null;
				if ("For Rent".equals(indexType))
				{
					tv = (TextView) parentForRentView.findViewById(R.id.bed_text);
				} else if ("Sold".equals(indexType))
				{
					tv = (TextView) parentSoldView.findViewById(R.id.bed_text);
				} else
				{
					tv = (TextView) parentForSaleView.findViewById(R.id.bed_text);
				}

				tv.setText(bedLabels[position]);

				// Update the values of the persisted filter manager
				rentalFilter.saveNumberOfBeds(position);
				forsaleFilter.saveNumberOfBeds(position);
				soldFilter.saveNumberOfBeds(position);

				dialog.dismiss();
			}

		});

		final ImageView image = (ImageView) dialog.findViewById(R.id.custom_title_image);
		image.setImageResource(R.drawable.ic_general_circle_arrow);

		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * this function will show the listing type dialog
	 */
	private void showListingTypeDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_property_type);
		dialog.setCancelable(true);

		final TextView tv = (TextView) dialog.findViewById(R.id.custom_title);
		tv.setText(R.string.listing_type_prompt);

		final ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemsCanFocus(false);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.custom_dialog_list_item, listingTypeLabels);
		list.setAdapter(adapter);

		// Only the for-sale filter stores listing types. Other tabs start from "", which checks
		// only "all types".
		String listingTypes = "";
		if (indexType.equals("For Sale"))
		{
			listingTypes = forsaleFilter.getListingTypes();
		}
		setListingTypeSelected(listingTypes);

		// Copies the flag array into the list's checked state so the dialog opens with the stored
		// choices checked.
		for (int i = 0, size = listingTypeSelected.length; i < size; i++)
		{
			DrarerioDebug.log("DrarerioFilter *** listingTypeSelected[i] = " + listingTypeSelected[i],
					0);
			list.setItemChecked(i, listingTypeSelected[i]);
		}

		list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{

				final CheckedTextView ctv = (CheckedTextView) view;
				// If the row shows as checked, it is cleared. Otherwise it is checked, and
				// checking "all types" clears every specific type, while checking a specific type
				// clears "all types", so the two never stay checked together.
				if (ctv.isChecked())
				{
					DrarerioDebug.log("DrarerioFilter *** Property Type Is Checked *** position = "
							+ position, 0);

					listingTypeSelected[position] = false;
					ctv.setChecked(false);
				} else
				{
					DrarerioDebug.log(
							"DrarerioFilter *** Property Type Is Not Checked *** position = " + position,
							0);

					// position 0 is the "all types" item
					if (position == 0)
					{
						// reset all checkboxes
						resetCheckboxes(list, true, listingTypeSelected);
					} else
					{
						list.setItemChecked(0, false);
						listingTypeSelected[0] = false;
					}

					listingTypeSelected[position] = true;
					ctv.setChecked(true);
				}
			}

		});

		final ImageView image = (ImageView) dialog.findViewById(R.id.custom_title_image);
		image.setImageResource(R.drawable.ic_general_circle_arrow);

		final Button apply = (Button) dialog.findViewById(R.id.apply_btn);
		apply.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				TextView tv = null;
				if ("For Rent".equals(indexType))
				{
					tv = (TextView) parentForRentView.findViewById(R.id.listing_type_text);
				} else if ("Sold".equals(indexType))
				{
					tv = (TextView) parentSoldView.findViewById(R.id.listing_type_text);
				} else
				{
					tv = (TextView) parentForSaleView.findViewById(R.id.listing_type_text);
				}

				String labelString = "";
				String searchString = "";
				// Two parallel lists are kept: display labels for the text view and abbreviations
				// for the saved filter.
				final ArrayList<String> choosenTypes = new ArrayList<String>();
				final ArrayList<String> queryStrTypes = new ArrayList<String>();
				// cycle through boolean objects looking for true ones and
				// translate
				// the corresponding string array to our label string.
				int ctr = 0;
				for (final boolean which : listingTypeSelected)
				{
					if (which)
					{
						DrarerioDebug
								.log(
										"DrarerioFilter *** Listing Type Is Choosen *** position = "
												+ ctr,
										0);

						DrarerioDebug.log(
								"DrarerioFilter *** Listing Type Is Choosen *** value = "
										+ listingTypeLabelsAbv[ctr],
								0);
						queryStrTypes.add(listingTypeLabelsAbv[ctr]);
						choosenTypes.add(listingTypeLabels[ctr]);
					}

					ctr++;
				}

				// Build the query label string
				int tCtr = 0;
				int qCtr = 0;
				final int tSize = choosenTypes.size();
				// Joins labels with ", " and abbreviations with "|". Flags at indexes 1 and 3 give
				// "label1, label3" and "abv1|abv3". When the "all types" flag is set, its entry at
				// index 0 is joined in as well.
				if (tSize > 0)
				{
					for (final String cType : choosenTypes)
					{
						labelString += cType;

						if (tCtr < (tSize - 1))
						{
							labelString += ", ";
						}

						tCtr++;
					}

					// Build up the search query capturing the listing type
					for (final String qType : queryStrTypes)
					{
						searchString += qType;

						if (qCtr < (tSize - 1))
						{
							searchString += "|";
						}

						qCtr++;
					}

					tv.setText(labelString);

					// Update the values of the persisted filter manager
					forsaleFilter.saveListingTypes(searchString);
				} else
				{
					// When nothing is selected, "All Types" is shown and an empty string is saved.
					tv.setText("All Types");
					forsaleFilter.saveListingTypes("");
				}

				dialog.dismiss();
			}
		});

		final Button reset = (Button) dialog.findViewById(R.id.reset_btn);
		reset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				// Saves the cleared value at once, without waiting for apply, and leaves the
				// dialog open with "all types" checked.
				resetCheckboxes(list, false, listingTypeSelected);

				// Reset all checkboxes
				forsaleFilter.saveListingTypes("");
				listingTypeSelected[0] = true;
			}
		});

		dialog.show();
	}

	/**
	 * Reset the checkboxes in a dialog. With allSelected only the "all types"
	 * item stays as it is, otherwise the "all types" item is checked and all
	 * others are unchecked.
	 */
	private void resetCheckboxes(final ListView list, final boolean allSelected,
			final boolean[] typeSelected)
	{
		// A null result from the list skips the whole reset. The flag array is updated together
		// with each list item, so the two stay in step.
		final SparseBooleanArray positions = list.getCheckedItemPositions();
		if (positions != null)
		{
			final ListAdapter items = list.getAdapter();
			int j = items.getCount();

			if (allSelected)
			{
				// In this mode every checked item except index 0 is unchecked, and the state of
				// index 0 is left as it is.
				for (int k = 0; k < j; k++)
				{
					if (positions.get(k))
					{
						// uncheck any items other than the 0th position, which
						// is "All
						// Property Types"
						if (k != 0)
						{
							list.setItemChecked(k, false);
							typeSelected[k] = false;
						}
					}
				}
			} else
			{
				// make sure we keep the ALL PROPERTY TYPES button checked
				list.setItemChecked(0, true);
				typeSelected[0] = true;

				for (int k = 1; k < j; k++)
				{
					if (positions.get(k))
					{
						list.setItemChecked(k, false);
						typeSelected[k] = false;
					}
				}
			}
		}
	}

	/**
	 * this function will show the property type dialog
	 */
	private void showPropertyTypeDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_property_type);
		dialog.setCancelable(true);

		final TextView tv = (TextView) dialog.findViewById(R.id.custom_title);
		tv.setText(R.string.property_type_prompt);

		final ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemsCanFocus(false);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.custom_dialog_list_item, propertyTypeLabels);
		list.setAdapter(adapter);

		// The stored value is a "|"-joined string of property type labels, which
		// setPropertyTypeSelected turns into the flag array.
		final String propStr = getCurrentFilter().getPropertyType();

		DrarerioDebug.log("property type string: " + propStr, 1);

		setPropertyTypeSelected(propStr);

		for (int i = 0, size = propertyTypeSelected.length; i < size; i++)
		{
			list.setItemChecked(i, propertyTypeSelected[i]);
		}

		list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{

				final CheckedTextView ctv = (CheckedTextView) view;
				// Same toggle rules as the listing type dialog: "all types" and the specific types
				// are kept mutually exclusive.
				if (ctv.isChecked())
				{
					propertyTypeSelected[position] = false;
					ctv.setChecked(false);
				} else
				{
					// position 0 is the "all types" item
					if (position == 0)
					{
						// reset all checkboxes
						resetCheckboxes(list, true, propertyTypeSelected);
					} else
					{
						list.setItemChecked(0, false);
						propertyTypeSelected[0] = false;
					}

					propertyTypeSelected[position] = true;
					ctv.setChecked(true);
				}
			}

		});

		final ImageView image = (ImageView) dialog.findViewById(R.id.custom_title_image);
		image.setImageResource(R.drawable.ic_general_circle_arrow);

		final Button apply = (Button) dialog.findViewById(R.id.apply_btn);
		apply.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				TextView tv = null;
				if ("For Rent".equals(indexType))
				{
					tv = (TextView) parentForRentView.findViewById(R.id.property_type_text);
				} else if ("Sold".equals(indexType))
				{
					tv = (TextView) parentSoldView.findViewById(R.id.property_type_text);
				} else
				{
					tv = (TextView) parentForSaleView.findViewById(R.id.property_type_text);
				}

				String labelString = "";
				String searchString = "";
				final ArrayList<String> choosenTypes = new ArrayList<String>();
				// cycle through boolean objects looking for true ones and
				// translate
				// the corresponding string array to our label string.
				int ctr = 0;
				for (final boolean which : propertyTypeSelected)
				{
					if (which)
					{
						DrarerioDebug.log("Property Type Is Choosen *** position = " + ctr,
								0);
						choosenTypes.add(propertyTypeLabels[ctr]);
					}

					ctr++;
				}

				// Build the query label string
				int tCtr = 0;
				final int tSize = choosenTypes.size();
				if (tSize > 0)
				{
					// Label and search string are built from the same labels. Only the separators
					// differ, ", " for display and "|" for storage.
					for (final String cType : choosenTypes)
					{
						labelString += cType;
						searchString += cType;
						if (tCtr < (tSize - 1))
						{
							labelString += ", ";
							searchString += "|";
						}

						tCtr++;
					}

					tv.setText(labelString);

					// Update the values of the persisted filter manager
					rentalFilter.savePropertyType(searchString);
					forsaleFilter.savePropertyType(searchString);
					soldFilter.savePropertyType(searchString);
				} else
				{
					// An empty selection clears only the rental filter on the rent tab, and only
					// the for-sale and sold filters on the other tabs.
					tv.setText("All Types");

					// Reset depending on the current tab context
					if ("For Rent".equals(indexType))
					{
						rentalFilter.savePropertyType("");
					} else
					{
						forsaleFilter.savePropertyType("");
						soldFilter.savePropertyType("");
					}
				}

				dialog.dismiss();
			}
		});

		final Button reset = (Button) dialog.findViewById(R.id.reset_btn);
		reset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				// Reset clears the stored property type in all three filters at once, before apply
				// is pressed.
				resetCheckboxes(list, false, propertyTypeSelected);

				// Reset the filter preferences
				rentalFilter.savePropertyType("");
				forsaleFilter.savePropertyType("");
				soldFilter.savePropertyType("");

				// Set for first item
				propertyTypeSelected[0] = true;
			}
		});

		dialog.show();
	}

	/**
	 * this function will show the price range dialog
	 */
	private void showPriceRangeDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_price_range);
		dialog.setCancelable(true);

		final LinearLayout resultsLayout = (LinearLayout) dialog.findViewById(R.id.custom_results);
		// Building the view resets the progress fields from the current filter and stores the
		// table in priceRangeLayout, which the seek bar listener relies on.
		final TableLayout layout = buildPriceRangeView();
		resultsLayout.addView(layout);

		final TextView text = (TextView) dialog.findViewById(R.id.custom_title);
		if ("For Rent".equals(indexType))
		{
			text.setText(R.string.rental_price_range_prompt);
		} else
		{
			text.setText(R.string.price_range_prompt);
		}

		final ImageView image = (ImageView) dialog.findViewById(R.id.custom_title_image);
		image.setImageResource(R.drawable.ic_general_circle_arrow);

		final Button save = (Button) dialog.findViewById(R.id.save_btn);
		save.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				String maxPrice;
				String maxLabel;
				String minPrice;
				String minLabel;

				if ("For Rent".equals(indexType))
				{
					// The stored bar positions index both the value array and the label array of
					// the active tab.
					minPrice = rentalPriceArray[priceRangeMinProgress];
					minLabel = rentalPriceLabels[priceRangeMinProgress];
					maxPrice = rentalPriceArray[priceRangeMaxProgress];
					maxLabel = rentalPriceLabels[priceRangeMaxProgress];
				} else
				{
					minPrice = priceArray[priceRangeMinProgress];
					minLabel = priceLabels[priceRangeMinProgress];
					maxPrice = priceArray[priceRangeMaxProgress];
					maxLabel = priceLabels[priceRangeMaxProgress];
				}

				TextView tv = null;

				if ("For Rent".equals(indexType))
				{
					tv = (TextView) parentForRentView.findViewById(R.id.price_range_text);
					final TextView ptv = (TextView) parentForRentView.findViewById(R.id.price_range_label);
					final String label = getResources().getString(R.string.rental_price_range_prompt);
					ptv.setText(label);

					// Update the persisted filter
					try
					{
						// The rent tab updates only the rental filter. If parsing the maximum
						// fails after the minimum was parsed, the minimum stays saved and the
						// error is logged.
						rentalFilter.savePriceMin(Integer.parseInt(minPrice));
						rentalFilter.savePriceMax(Integer.parseInt(maxPrice));
					} catch (final NumberFormatException nfe)
					{
						DrarerioDebug.log("error parsing price value" + nfe.toString(),
								3);
					}

				} else if ("Sold".equals(indexType))
				{
					tv = (TextView) parentSoldView.findViewById(R.id.price_range_text);

					// Keep the sold and for sale filters in sync
					try
					{
						// The sold and for-sale tabs write the same range to both of their
						// filters, so the two share one price range.
						soldFilter.savePriceMin(Integer.parseInt(minPrice));
						soldFilter.savePriceMax(Integer.parseInt(maxPrice));

						forsaleFilter.savePriceMin(Integer.parseInt(minPrice));
						forsaleFilter.savePriceMax(Integer.parseInt(maxPrice));
					} catch (final NumberFormatException nfe)
					{
						DrarerioDebug.log("error parsing price value" + nfe.toString(),
								3);
					}
				} else
				{
					tv = (TextView) parentForSaleView.findViewById(R.id.price_range_text);

					// Keep the sold and for sale filters in sync
					try
					{
						soldFilter.savePriceMin(Integer.parseInt(minPrice));
						soldFilter.savePriceMax(Integer.parseInt(maxPrice));

						forsaleFilter.savePriceMin(Integer.parseInt(minPrice));
						forsaleFilter.savePriceMax(Integer.parseInt(maxPrice));
					} catch (final NumberFormatException nfe)
					{
						DrarerioDebug.log("error parsing price value" + nfe.toString(),
								3);
					}
				}

				String title = PropertySearchAPI.generatePriceFilterTitle(maxPrice, minPrice,
						maxLabel, minLabel);

				// If the title is null, neither the text view nor the bundle label is changed.
				if (title != null)
				{
					currentBundle.putString(DrarerioBundle.PRICE_RANGE_LABEL, title);
					tv.setText(title);
				}

				dialog.dismiss();
			}
		});

		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private TableLayout buildPriceRangeView()
	{
		TableLayout layout = new TableLayout(this);

		// The table gets whatever value priceRangeTableId holds when this runs.
		layout.setId(priceRangeTableId);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		layout.setFocusable(true);

		String minTemp = "";
		String maxTemp = "";

		// The bar range follows the price array of the current tab.
		int priceArrayLength = "For Rent".equals(indexType) ? rentalPriceArray.length
				: priceArray.length;

		// Both bounds come from the active tab's filter. -1 means that bound was never stored.
		final int priceMin = getCurrentFilter().getPriceMin();
		final int priceMax = getCurrentFilter().getPriceMax();

		// -1 means no stored minimum. In that case the minimum bar starts at index 0.
		priceRangeMinProgress = 0;
		// A stored minimum is searched for as a string in the active price array, and the index
		// found becomes both the bar position and the label shown. Without a stored minimum, the
		// bar starts at 0 with an empty label.
		if (priceMin != -1)
		{
			final String minString = priceMin + "";
			int minIndex = 0;

			if ("For Rent".equals(indexType))
			{
				minIndex = ArrayCore.getArrayIndex(minString, rentalPriceArray);

				minTemp = rentalPriceLabels[minIndex];
				priceArrayLength = rentalPriceArray.length;

			} else
			{
				minIndex = ArrayCore.getArrayIndex(minString, priceArray);
				minTemp = priceLabels[minIndex];
				priceArrayLength = priceArray.length;
			}

			priceRangeMinProgress = minIndex;
		}

		minTemp = minTemp + "";

		// Show a display value for human readable range
		layout = appendSeekBarTableRow(layout, priceRangeMinId, "Minimum", (priceArrayLength - 1),
				priceRangeMinSeekBarId, priceRangeMinProgress, minTemp);

		// With no stored maximum, priceRangeMaxProgress keeps whatever value it last had, either
		// from setUpCurrentFilterValues or from an earlier use of the dialog.
		if (priceMax != -1)
		{
			final String maxString = priceMax + "";
			int maxIndex = 0;

			if ("For Rent".equals(indexType))
			{
				maxIndex = ArrayCore.getArrayIndex(maxString, rentalPriceArray);
				maxTemp = rentalPriceLabels[maxIndex];
				priceArrayLength = rentalPriceArray.length;

			} else
			{
				maxIndex = ArrayCore.getArrayIndex(maxString, priceArray);
				maxTemp = priceLabels[maxIndex];
			}

			priceRangeMaxProgress = maxIndex;
		}

		// Convert to a string for label display
		maxTemp = maxTemp + "";

		// The bar's maximum is the array length minus one. An array of 10 prices gives setMax(9)
		// and positions 0 to 9.
		layout = appendSeekBarTableRow(layout, priceRangeMaxId, "Maximum", (priceArrayLength - 1),
				priceRangeMaxSeekBarId, priceRangeMaxProgress, maxTemp);

		// Kept so the seek bar listener can find the label rows of this dialog.
		priceRangeLayout = layout;

		return layout;
	}

	protected TableLayout appendSeekBarTableRow(TableLayout layout, final int tableRowId,
			final String labelText, final int maxValue, final int seekBarId, final int progress,
			final String formatedProgress)
	{
		// Column 0 keeps its fixed label width and column 1 stretches, so the right-aligned value
		// sits at the far edge.
		layout.setColumnStretchable(0, false);
		layout.setColumnStretchable(1, true);

		final TableRow row = new TableRow(this);
		row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// The row id lets the listener find this row. The label is added as child 0 and the value
		// as child 1.
		row.setId(tableRowId);
		row.setPadding(10, 10, 10, 10);
		final TextView label = new TextView(this);
		label.setText(labelText);
		label.setGravity(Gravity.LEFT);
		label.setWidth(rowWidth);
		label.setTextColor(Color.BLACK);
		row.addView(label);
		final TextView currentValue = new TextView(this);
		currentValue.setText(formatedProgress);
		currentValue.setGravity(Gravity.RIGHT);
		currentValue.setTextColor(Color.BLACK);
		row.addView(currentValue);
		layout.addView(row);

		// seek bar
		final SeekBar seekBar = new SeekBar(this);
		seekBar.setFocusable(true);
		seekBar.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// setMax comes before setProgress. Otherwise a progress above the SeekBar's default
		// maximum of 100 would be clamped.
		seekBar.setMax(maxValue);
		seekBar.setPadding(10, 0, 10, 10);
		seekBar.setId(seekBarId);

		seekBar.setProgress(progress);

		seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_slider_color));
		layout.addView(seekBar);

		// The listener is attached after the initial progress is set, so the starting value is not
		// reported as a change.
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

		return layout;
	}

	/**
	 * if the search text matches an easter egg then set the easter egg flag
	 * and drop the free text
	 */
	private void checkForEasterEgg()
	{
		// FREE_TEXT is compared without regard to case against four string resources. A match
		// stores a code from 1 to 4 under EASTER_EGG and removes FREE_TEXT from the bundle.
		if (currentBundle != null)
		{
			if (currentBundle.containsKey(DrarerioBundle.FREE_TEXT))
			{
				final String text = currentBundle.getString(DrarerioBundle.FREE_TEXT);
				if (text.equalsIgnoreCase(getResources().getString(R.string.egg_greg).toLowerCase()))
				{
					currentBundle.putInt(DrarerioBundle.EASTER_EGG, 3);
					currentBundle.remove(DrarerioBundle.FREE_TEXT); // eggs don't search by free text
				} else if (text.equalsIgnoreCase(getResources().getString(R.string.egg_jeff)
						.toLowerCase()))
				{
					currentBundle.putInt(DrarerioBundle.EASTER_EGG, 1);
					currentBundle.remove(DrarerioBundle.FREE_TEXT); // eggs don't search by free text
				} else if (text.equalsIgnoreCase(getResources().getString(R.string.egg_jason)
						.toLowerCase()))
				{
					currentBundle.putInt(DrarerioBundle.EASTER_EGG, 2);
					currentBundle.remove(DrarerioBundle.FREE_TEXT); // eggs don't search by free text
				} else if (text.equalsIgnoreCase(getResources().getString(R.string.egg_jack)
						.toLowerCase()))
				{
					currentBundle.putInt(DrarerioBundle.EASTER_EGG, 4);
					currentBundle.remove(DrarerioBundle.FREE_TEXT); // eggs don't search by free text
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{

		getMenuInflater().inflate(R.menu.base_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			// This screen is already the search, so the item is consumed without doing anything.
			case R.id.menu_search:
				// do nothing
				return true;
			case R.id.menu_my_drarerio:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));
				// If you are NOT logged in, you need to be taken to the login
				// page, otherwise to My Drarerio
				if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn())
				{
					final Intent listViewIntent = new Intent(getApplicationContext(),
							MyDrarerioActivity.class);
					final Bundle intentBundle = new Bundle();
					intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(
							getApplicationContext()).getUserName());
					intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(
							getApplicationContext()).getUserId());
					listViewIntent.putExtras(intentBundle);
					listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(listViewIntent);
				} else
				{
					final Intent li = new Intent(getApplicationContext(), LoginActivity.class);
					li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(li);
				}
				return true;
			case R.id.menu_feedback:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
				return true;
			case R.id.menu_help:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));
				final Intent hi = new Intent(getApplicationContext(), HelpActivity.class);
				hi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(hi);
				return true;
			case R.id.menu_about:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
				return true;
			case R.id.menu_copyrights:
				doOmnitureClickTrack(getResources()
						.getString(R.string.omniture_element_copyrights));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
				return true;
			case R.id.menu_privacy_policy:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
				return true;
			case R.id.scan_qr_code:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
				final Intent sci = new Intent(getApplicationContext(), ScanActivity.class);
				sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(sci);
				return true;
			case R.id.menu_terms:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
				return true;

		}
		// Returning false lets the framework handle items not matched above.
		return false;
	}

	/**
	 * this function is used as a wrapper, fire off omniture
	 * 
	 * @param menuName
	 */
	public void doOmnitureClickTrack(final String menuName)
	{
		// No click is tracked until pageName has been set in onCreate, or when menuName is null.
		// The click name is the menu module string, "|", and menuName.
		if ((pageName != null) && (menuName != null))
		{
			String clickName = getResources().getString(R.string.omniture_module_menu) + "|"
					+ menuName;
			Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, clickName);
		}
	}
}

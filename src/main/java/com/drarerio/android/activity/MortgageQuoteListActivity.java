/*
 * Requests mortgage quotes built from the launching intent's extras and shows them in a list, with
 * a spinner while the request runs. Tapping a row opens a quote's detail, expands more rows or
 * shows the disclaimer. The activity registers with the shared quote manager in onCreate and
 * unregisters in onDestroy. Results arrive through onRequestComplete or onRequestFailed, which
 * clear the loading flag that blocks the sort-and-filter menu. When the filter screen returns, the
 * list is rebuilt from the manager's quote store instead of being fetched again.
 */
package com.drarerio.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.adapters.QuoteListAdapter;
import com.drarerio.android.core.cache.CacheManager;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.core.mortgage.MortgageQuoteManager;
import com.drarerio.android.core.mortgage.QuoteListener;
import com.drarerio.android.core.session.SessionManager;
import com.drarerio.android.core.ui.ProgressIndicator;
import com.drarerio.android.res.ResourceIds;
import com.drarerio.android.tasks.QuoteSubmitTask;
import com.drarerio.android.util.web.WebLinkType;
import com.drarerio.javacore.api.params.MortgageQuoteRequest;
import com.drarerio.javacore.api.params.QuoteCallback;
import com.drarerio.javacore.api.params.QuoteDetailRequest;
import com.drarerio.javacore.api.requests.QuoteDetailTask;
import com.drarerio.javacore.model.MortgageQuote;
import com.drarerio.javacore.model.MortgageQuoteList;
import com.drarerio.javacore.model.QuoteResponse;

import java.io.IOException;

public class MortgageQuoteListActivity extends BaseActivity implements QuoteListener
{
	private ProgressIndicator progressIndicator;
	private ListView listView;
	private QuoteListAdapter quoteAdapter;

	private MortgageQuoteManager quoteManager;
	/**
	 * Last response from onRequestComplete, cast to a quote list; it can be null or hold no
	 * quotes, and those cases close the screen.
	 */
	private MortgageQuoteList quoteResult;

	/**
	 * Search inputs are kept from the extras so trackResults and the detail intent can reuse them
	 * after the request has been built.
	 */
	private long loanAmount, propertyValue;
	private String zipCode, occupancyType, propertyType, creditRating, streetAddress, loanType;
	private String loanProducts, loanProgram;
	private int points;
	/**
	 * loading is true only between a requestQuotes call that did not throw and its completion or
	 * failure callback; while it is true the sort menu item does nothing.
	 */
	private boolean loading = false, vaLoan;

	/**
	 * Created during construction on the main thread, so work posted through it by the progress
	 * indicator runs on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.log("start", 1);
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutResources.mortgage_list_activity);

		View progress = findViewById(ResourceIds.IdResources.progress);
		progressIndicator = new ProgressIndicator(progress, handler);

		listView = (ListView) findViewById(ResourceIds.IdResources.listView);
		// Starts with no quotes; rows are filled in only by onRequestComplete or onActivityResult.
		quoteAdapter = new QuoteListAdapter(this, 0, null, 0);
		listView.setAdapter(quoteAdapter);

		quoteManager = MortgageQuoteManager.getInstance(this);
		// Registered before fetchQuotes so the manager's callbacks reach this activity; removed
		// again in onDestroy.
		quoteManager.addListener(this);

		final Bundle extras = this.getIntent().getExtras();
		// Without extras there is nothing to search for, so the screen closes at once.
		if (extras == null)
		{
			this.finish();
		}
		else
		{
			zipCode = extras.getString("com.drarerio.android.bundle.zipcode_key");
			propertyValue = extras.getLong("com.drarerio.android.bundle.property_value");
			loanAmount = extras.getLong("com.drarerio.android.bundle.loan_amount");
			occupancyType = extras.getString("com.drarerio.android.bundle.occupancy_type");
			propertyType = extras.getString("com.drarerio.android.bundle.propertyType");
			creditRating = extras.getString("com.drarerio.android.bundle.credit_rating");
			points = extras.getInt("com.drarerio.android.bundle.point_key");
			loanProducts = extras.getString("com.drarerio.android.bundle.loan_products");
			streetAddress = extras.getString("com.drarerio.android.bundle.street_address_key");
			loanProgram = extras.getString("com.drarerio.android.bundle.loan_program");
			vaLoan = extras.getBoolean("com.drarerio.android.bundle.is_va_loan");
			loanType = extras.getString("com.drarerio.android.bundle.loan_type");

			// Text inputs are parsed into the request's own types and points is widened to a
			// double; cash-out, second and current mortgage are read straight from extras and are
			// 0 when absent.
			final MortgageQuoteRequest request = new MortgageQuoteRequest();
			request.setCreditRating(MortgageQuoteRequest.CreditRating.fromString(creditRating));
			request.setLoanAmount(loanAmount);
			request.setLoanProgram(MortgageQuoteRequest.parseLoanProgram(loanProgram));
			request.setOccupancyType(MortgageQuoteRequest.parseOccupancyType(occupancyType));
			request.setPropertyType(MortgageQuoteRequest.parsePropertyType(propertyType));
			request.setPropertyValue(propertyValue);
			request.setZipCode(zipCode);
			request.setVaLoan(vaLoan);
			request.setPoints((double) points);
			request.setSessionId(SessionManager.getInstance().getSessionId());
			request.setLoanProducts(loanProducts);
			request.setCashOut(extras.getLong("com.drarerio.android.bundle.cashout"));
			request.setSecondMortgage(extras.getLong("com.drarerio.android.bundle.second_mortgage"));
			request.setCurrentMortgage(extras.getLong("com.drarerio.android.bundle.current_mortgage"));

			fetchQuotes(request);

			new QuoteSubmitTask(getApplicationContext(), CacheManager.getInstance(getApplicationContext()).getCache()).run();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
				{
					// The adapter mixes several kinds of row, and the item's type, not its
					// position, decides the action; an item of any other type is ignored.
					final QuoteListAdapter.QuoteListItem item = quoteAdapter.getListItem(position);

					if ((item instanceof QuoteListAdapter.QuoteResultItem))
					{
						MortgageQuote quote = ((QuoteListAdapter.QuoteResultItem) item).getQuote();
						trackQuoteDetail(quote);

						Intent intent = new Intent(MortgageQuoteListActivity.this, MortgageQuoteDetailActivity.class);
						// The detail screen gets the quote and vendor ids from the tapped quote,
						// plus the street address and loan type taken from this activity's own
						// extras.
						intent.putExtra("com.drarerio.android.bundle.quote_id", quote.getQuoteId());
						intent.putExtra("com.drarerio.android.bundle.street_address_key", streetAddress);
						intent.putExtra("com.drarerio.android.bundle.vendor_key", quote.getVendorId());
						intent.putExtra("com.drarerio.android.bundle.loan_type", loanType);

						startActivity(intent);
					}
					else if ((item instanceof QuoteListAdapter.QuoteExpandItem))
					{
						int count = ((QuoteListAdapter.QuoteExpandItem) item).getCount();
						// Reveals more rows, using the count carried by the expand row itself.
						quoteAdapter.expand(count);
					}
					else if ((item instanceof QuoteListAdapter.QuoteDisclaimerItem))
					{
						final Context context = view.getContext();
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(ResourceIds.StringResources.disclaimer_mortgage_mrp);

						// More opens the terms-of-service page in a web view, while Close only
						// dismisses the dialog.
						builder.setNeutralButton("More", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// open the terms of service page
								Intent intent = new Intent(context, GenericWebViewActivity.class);

								Bundle bundle = new Bundle();
								bundle.putString("com.drarerio.android.bundle.mobileUrl", context.getString(WebLinkType.WebLinkTos.TOS.getResId()));
								intent.putExtras(bundle);

								context.startActivity(intent);
							}
						});


						builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// just close
							}
						});

						AlertDialog alertDialog = builder.create();
						alertDialog.show();

					}
				}
			});
		}
	}
	/**
	 * Builds the title from the adapter's quote count, so 12 quotes give "<title> (12)", and 0
	 * before the adapter exists; it also enables the up arrow that onOptionsItemSelected turns
	 * into finish.
	 */
	public void updateTitle()
	{
		int quoteCount = 0;
		if (quoteAdapter != null)
		{
			quoteCount = quoteAdapter.getQuoteCount();
		}
		String title = getString(ResourceIds.StringResources.title_quote_list) + " (" + quoteCount + ")";

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(title);
		}
		setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceIds.MenuResources.mortgage_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * An IOException is logged and handled as a failed request. Otherwise the spinner and loading
	 * flag are set, and they clear only in onRequestComplete or onRequestFailed.
	 */
	public void fetchQuotes(MortgageQuoteRequest request)
	{
		try
		{
			quoteManager.requestQuotes(request);
		}
		catch (IOException e)
		{
			Logger.log("exception: " + e, 4);
			e.printStackTrace();
			onRequestFailed(null, e);
			return;
		}

		// Reached only when requestQuotes did not throw, so a failure at that point never leaves
		// the spinner showing.
		progressIndicator.show();
		loading = true;
	}

	@Override
	public void onRequestComplete(QuoteCallback callback, QuoteResponse result)
	{
		// Runs for every response, empty ones included, so the filter screen starts from its
		// defaults for each new result set.
		resetFilterPrefs();
		quoteResult = (MortgageQuoteList) result;
		progressIndicator.hide();
		loading = false;

		// A null list, missing quotes and an empty array all count as no results: a message is
		// shown where one applies and the screen closes.
		if (quoteResult == null || quoteResult.getQuotes() == null || quoteResult.getQuotes().length <= 0)
		{
			if (quoteResult != null && quoteResult.getError() != null)
			{
				// Only codes 2003, 2006 and 0 produce a toast; any other error code closes the
				// screen without a message.
				int quoteStatus = quoteResult.getError().getCode();
				// convert to message string
				if (quoteStatus == 2003)
				{
					Toast.makeText(getApplicationContext(), "Please enter a valid zip code", Toast.LENGTH_LONG).show();
				}
				else if (quoteStatus == 2006)
				{
					Toast.makeText(getApplicationContext(), "Sorry! We're not permitted to show rates here.", Toast.LENGTH_LONG).show();
				}
				else if (quoteStatus == 0)
				{
					Toast.makeText(getApplicationContext(), "No results found for the search parameters. Please modify your search.", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// A response with no error object gets the generic no-results message.
				Toast.makeText(getApplicationContext(), "No results found for the search parameters. Please modify your search.", Toast.LENGTH_LONG).show();
			}
			this.finish();
		}
		else
		{
			// Fresh results pass true here, while the reload after filtering in onActivityResult
			// passes false.
			quoteAdapter.setQuoteList(quoteResult, true);
			quoteAdapter.notifyDataSetChanged();
			updateTitle();

			trackResults(quoteResult);
		}
	}

	private void trackResults(MortgageQuoteList result)
	{
		StringBuilder query = new StringBuilder();
		query.append(result.getTrackingId());
		query.append("|"); // Filter used for Search
		query.append("Default");
		query.append("|"); // Action Taken
		query.append("User");
		query.append("|"); // Number Of Rates
		query.append(result.getQuotes().length);
		query.append("|"); // Loan Purpose Code
		query.append("P");
		query.append("|"); // Price
		query.append(propertyValue);
		query.append("|"); // Down Payment $$
		// Down payment is price minus loan: for example, 400000 - 320000 = 80000.
		query.append(propertyValue-loanAmount);
		query.append("|"); // Credit Score
		query.append(creditRating);
		query.append("|"); // Property Type
		query.append(propertyType);
		query.append("|"); // Zip Code
		query.append(zipCode);
		query.append("|"); // Occupancy Type
		query.append(occupancyType);
		query.append("|"); // Is Military
		query.append(vaLoan);
		query.append("|||");
	}

	private void trackQuoteDetail(MortgageQuote quote)
	{
		// The credit rating comes from the quote's loan and is null when the quote has none; the
		// lender id is also set only when a loan exists.
		String creditRating = quote.getLoan() != null ? quote.getLoan().getCreditRating() : null;
		String vendorId = quote.getVendorId();

		QuoteDetailRequest request = new QuoteDetailRequest();
		request.setCreditRating(creditRating);
		request.setVendorId(vendorId);
		if (quote.getLoan() != null)
		{
			request.setLenderId(quote.getLenderId());
		}

		// Queued on the application's shared request queue with no success listener, so a failure
		// is only logged and never stops navigation to the detail screen.
		QuoteDetailTask task = new QuoteDetailTask(request, null, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError e)
			{
				Logger.log(e.getMessage(), 4);
			}
		});

		DrarerioApplication app = (DrarerioApplication) getApplication();
		DrarerioApplication.getRequestQueue().add(task);

		String lenderId = quote.getLenderId();
		String quoteId = quote.getQuoteId();
		String rate = quote.getRate().value;
		String points = quote.getPoints();
		String apr = quote.getApr();
		String interestRate = quote.getInterestRate().getValue();
		String monthlyPayment = quote.getMonthlyPayment();

		StringBuilder query = new StringBuilder();
		query.append(";Mortgage Center;1;4.795;;eVar14=Default^P^");
		query.append(vendorId);
		query.append("^");
		query.append(lenderId);
		query.append("^");
		query.append(quoteId);
		query.append("^");
		query.append(creditRating);
		query.append("^");
		query.append(rate);
		query.append("^");
		query.append(points);
		query.append("^");
		query.append(apr);
		query.append("^");
		query.append(interestRate);
		query.append("^");
		query.append(monthlyPayment);

		// Tracking Key
		StringBuilder trackingKey = new StringBuilder();
		trackingKey.append(vendorId);
		trackingKey.append(lenderId);
		trackingKey.append(creditRating);
	}

	private void resetFilterPrefs()
	{
		SharedPreferences prefs = getSharedPreferences("mortgage_filter_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("sort_pref", 0);
		editor.putString("loan_type_filter_pref", "");
		editor.putInt("point_filter_pref", 3);
		editor.putBoolean("fha_filter_pref", true);
		// commit() writes synchronously, so the defaults are stored before this method returns and
		// before the filter screen can read them.
		editor.commit();
	}

	@Override
	public void onRequestFailed(QuoteCallback callback, Exception e)
	{
		progressIndicator.hide();
		loading = false;

		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == ResourceIds.IdResources.menu_sort)
		{
			// sort and filter
			if (!loading)
			{
				// Request code 1001 is the one onActivityResult matches.
				startActivityForResult(new Intent(this, MortgageFilterActivity.class), 1001);
			}
		}
		else if (itemId == android.R.id.home)
		{
			Logger.log("home selected", 0);
			finish();
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code, including a cancelled filter screen, so the list is always
		// reloaded from the manager's store when that screen closes.
		if (requestCode == 1001)
		{
			// changes in filter or sort
			MortgageQuoteList appliedList = (MortgageQuoteList) quoteManager.getQuoteStore().getQuotes();
			quoteAdapter.setQuoteList(appliedList, false);
			quoteAdapter.notifyDataSetChanged();
			updateTitle();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering keeps the shared manager from calling back into a destroyed activity.
		quoteManager.removeListener(this);
	}

	@Override
	public String getPageName()
	{
		return getString(ResourceIds.StringResources.omniture_mortgage_results);
	}
}

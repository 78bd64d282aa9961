/*
 * Shows the user's saved searches in a list backed by a cursor from SavedSearchHistoryManager, and
 * opens DrarerioActivity with the tapped search's URI, city and state. Each onResume builds a new
 * adapter over a fresh cursor, closes the previous cursor, and registers the activity as an
 * observer; onPause unregisters it, so registration lasts only while the activity is resumed.
 * Observer calls to update post notifyDataSetChanged to the thread that created the activity
 * through a Handler. Options menu items record an analytics click and then start another screen,
 * and the cursor still held is closed in onDestroy.
 */
package com.drarerio.android.activity.mytrulia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.DrarerioActivity;
import com.drarerio.android.activity.DrarerioActivityHelper;
import com.drarerio.android.activity.filter.FilterActivity;
import com.drarerio.android.activity.menu.HelpActivity;
import com.drarerio.android.activity.menu.ScanActivity;
import com.drarerio.android.activity.user.LoginActivity;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.mytrulia.mgr.SavedSearchHistoryManager;
import com.drarerio.android.core.providers.IDataObserver;
import com.drarerio.android.listing.SearchResultCursorAdapter;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.model.SearchModel;

public class SavedSearchActivity extends Activity implements IDataObserver
{

	/**
	 * Extras of the launching intent, which can be null; the header logo swaps null for an empty
	 * bundle before forwarding it, and onRetainNonConfigurationInstance returns it.
	 */
	private Bundle intentBundle;
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper; update
	 * uses it to move adapter refreshes there.
	 */
	private Handler guiHandler = new Handler();
	/**
	 * Stays null until the first showResults, and update skips the refresh while it is null.
	 */
	private BaseAdapter adapter = null;
	private String pageName;
	private LayoutInflater inflater;
	private View alertLayout;
	private ListView mListView;
	private LinearLayout progressBar;
	/**
	 * The cursor the current adapter reads from, kept so it can be closed when showResults
	 * replaces it or when the activity is destroyed.
	 */
	private Cursor savedSearchCursor;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DrarerioDebug.log("SavedSearchActivity *** onCreate", 1);

		this.setContentView(R.layout.saved_searches_list_view);

		mListView = (ListView) findViewById(R.id.search_results);
		progressBar = (LinearLayout) findViewById(R.id.progress_layout);
		// Shown while the screen is built; showResults hides it on the first onResume.
		progressBar.setVisibility(View.VISIBLE);

		inflater = getLayoutInflater();
		alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));

		final TextView headerTextView = (TextView) findViewById(R.id.header_title);

		headerTextView.setText(R.string.saved_searches);

		final Intent intent = getIntent();
		intentBundle = intent.getExtras();

		DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));

		pageName = getResources().getString(R.string.omniture_my_drarerio_search);
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();
		// The page view is tracked once per creation, not on every resume.
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(pageName);

		ImageView headerButton = (ImageView) findViewById(R.id.header_logo);

		headerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getApplicationContext(), DrarerioActivity.class);

				// The activity may be launched without extras, in which case an empty bundle is
				// forwarded.
				if (intentBundle == null)
				{
					intentBundle = new Bundle();
				}

				intent.putExtras(intentBundle);

				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();

		// onPause has already removed the observer by now, so no update should arrive after the
		// cursor is closed here.
		if (savedSearchCursor != null)
		{
			savedSearchCursor.close();
			savedSearchCursor = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Balances addObserver in onResume so the manager does not keep notifying a paused
		// activity.
		SavedSearchHistoryManager.getInstance().removeObserver(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		showResults();

		// Registered after showResults so that adapter is already set when the first update
		// arrives.
		SavedSearchHistoryManager.getInstance().addObserver(this);
	}

	private void showResults()
	{
		// The cursor is fetched synchronously below, so the progress bar can be hidden at once.
		progressBar.setVisibility(View.GONE);

		SavedSearchHistoryManager manager = SavedSearchHistoryManager.getInstance();

		Cursor cursor = manager.getCursor(getApplicationContext());

		adapter = new SearchResultCursorAdapter(getApplicationContext(), R.layout.saved_search_result, cursor);

		mListView.setAdapter(adapter);

		// The list is switched to the new adapter before the old cursor is closed, so it never
		// draws from a closed cursor.
		if (savedSearchCursor != null)
		{
			savedSearchCursor.close();
		}
		savedSearchCursor = cursor;

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SavedSearchHistoryManager manager = SavedSearchHistoryManager.getInstance();

				// The search is looked up again in the manager by list position rather than read
				// from the adapter's cursor, so the manager's ordering must match the rows shown.
				SearchModel model = manager.getByPosition(getApplicationContext(), position);

				DrarerioDebug.log("DrarerioListApplication *** showResults *** onItemClick *** DRARERIO_URI = " + model.getDrarerioUri(),
						1);

				Bundle intentBundle = new Bundle();
				intentBundle.putString(DrarerioBundle.DRARERIO_URI, model.getDrarerioUri());
				intentBundle.putString(DrarerioBundle.CITY, model.getCity());
				intentBundle.putString(DrarerioBundle.STATE, model.getState());

				Intent intent = new Intent(getApplicationContext(), DrarerioActivity.class);

				intent.putExtras(intentBundle);
				// The action string is set alongside the extras and reaches DrarerioActivity
				// through getAction.
				intent.setAction("show map view");

				startActivity(intent);
			}
		});
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Hands the launch bundle to the instance recreated after a configuration change.
		return intentBundle;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.base_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Each known item records a click, starts its screen and returns true; any other id falls
		// through to false so the default handling applies.
		switch (item.getItemId())
		{
			case R.id.scan_qr_code:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
				final Intent sci = new Intent(this.getApplicationContext(), ScanActivity.class);

				sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(sci);
				return true;

			case R.id.menu_search:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));

				final Intent si = new Intent(getApplicationContext(), FilterActivity.class);
				this.startActivity(si);
				return true;

			case R.id.menu_my_drarerio:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));

				// A logged-in user goes to My Drarerio with their name and id. Anyone else is sent
				// to login first.
				if (DrarerioAccountUtils.getInstance(this.getApplicationContext()).isLoggedIn())
				{
					// The user name and id are read from DrarerioAccountUtils at click time, so
					// they reflect the account currently logged in.
					final Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);

					final Bundle intentBundle = new Bundle();
					intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(this.getApplicationContext()).getUserName());
					intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(this.getApplicationContext()).getUserId());
					listViewIntent.putExtras(intentBundle);
					listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(listViewIntent);
				}
				else
				{
					final Intent li = new Intent(this.getApplicationContext(), LoginActivity.class);

					li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(li);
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
				this.startActivity(hi);
				return true;

			case R.id.menu_about:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
				return true;

			case R.id.menu_copyrights:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_copyrights));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
				return true;

			case R.id.menu_privacy_policy:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
				return true;

			case R.id.menu_terms:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
				return true;

		}

		return false;
	}

	public void doOmnitureClickTrack(String menuName)
	{
		// The click is dropped when either value is null; pageName is set only in onCreate.
		if (pageName != null && menuName != null)
		{
			// The action is the menu module string, a pipe, then the item name; with module M and
			// item H it becomes M|H.
			String drarerioAction = new StringBuilder().append(getResources().getString(R.string.omniture_module_menu)).append("|")
					.append(menuName).toString();

			Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, drarerioAction);
		}
	}

	@Override
	public void update(Uri uri)
	{
		// update can be called from another thread, so the adapter is only touched inside the
		// posted Runnable.
		if (adapter != null)
		{
			// Refresh the list on the UI thread
			guiHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					adapter.notifyDataSetChanged();
				}

			});

		}
	}

}

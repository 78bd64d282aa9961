/*
 * Shows a dialog where the user types or picks a location, checks it off the main thread with a
 * one-result property search, and on success saves it and broadcasts a change. onCreate wires the
 * views, and the Apply listener starts a worker thread that calls checkLocation and switches on
 * the CheckStatus it returns. checkLocation writes the normalized "city, state" into the shared
 * `location` field, which the VALID branch then hands to NewHomeListingsManager. Error messages go
 * back to the views through `mHandle`. `isProcessing` gates taps while a check runs.
 */
package com.drarerio.android.widget.newhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.model.PropertySearchResultModel;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public class LocationDialogActivity extends Activity implements AdapterView.OnItemClickListener{
	private Button okButton = null;
	private Button cancelButton = null;
	private EditText editText = null;
	private TextView errText = null;
	private ListView listView = null;
	private RelativeLayout bottonPanel = null;
	
	private RecentSearchesListAdapter adapter = null;
	/**
	 * Set by checkLocation from the search response as city + ", " + state, so the saved value is
	 * the normalized place rather than the raw typed text.
	 */
	private String location = "";
	/**
	 * Created during construction, so it posts to the thread that built the activity; the worker
	 * thread posts error texts through it instead of touching views directly.
	 */
	private Handler mHandle = new Handler();	
	private static enum CheckStatus {VALID, CONNECTION_FAILED, INVALID, UNCHANGED ,EMPTYINPUT};
	/**
	 * Read on the UI thread when Apply is tapped and written by the worker thread around each
	 * check.
	 */
	private boolean isProcessing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_newhome_location_dialog);	
		errText = (TextView)findViewById(R.id.err_msg_enter_location);
		editText = (EditText)findViewById(R.id.editfield_enter_location);
		// Prefilled with the saved location, so tapping Apply without editing yields UNCHANGED and
		// simply closes.
		editText.setText( NewHomeListingsManager.getCurrentLocation(getApplicationContext()) );

		listView = (ListView)findViewById(R.id.recent_search_list);
		listView.setItemsCanFocus(false);
		// The adapter reads recent locations from preferences on every call, so the list reflects
		// whatever is stored when it draws.
		adapter = new RecentSearchesListAdapter(getApplicationContext());		
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);

    	bottonPanel = (RelativeLayout)findViewById(R.id.custom_footer);
		okButton = (Button)findViewById(R.id.yes_btn);
		okButton.setText(R.string.label_apply);

		cancelButton = (Button)findViewById(R.id.no_btn);
		cancelButton.setText(R.string.label_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LocationDialogActivity.this.finish();				
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				if (!isProcessing) {
					// Input is read on the UI thread before the worker starts and is captured as a
					// final local for the Runnable.
					final String input = editText.getText().toString();
					errText.setText("");

					// checkLocation does a blocking network call, which Android does not allow on
					// the main thread.
					Thread t = new Thread(new Runnable() {
						public void run() 
						{
							isProcessing = true;
							CheckStatus result = checkLocation(input);
							switch (result) {
								case VALID:
									// Order matters: the recents are rotated and the location
									// saved first, use-my-location is turned off, and only then is
									// the broadcast sent, so receivers read the new values.
									NewHomeListingsManager.onNewSearchLocationValidation(getApplicationContext(), location);
									NewHomeListingsManager.setWidgetUseMyLocation(getApplicationContext(), false);
									    //Intent to be sent broadcast
				            			Intent intent = new Intent("com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_LOCATION_CHANGED");                     	
				                        LocationDialogActivity.this.sendBroadcast(intent);
								    	LocationDialogActivity.this.finish();
									break;
								
								case INVALID:
									mHandle.post(new Runnable() { public void run() { errText.setText(R.string.err_invalid_location); }});
									break;

								case CONNECTION_FAILED:
									mHandle.post(new Runnable() { public void run() { errText.setText(R.string.err_connection_failure); }});
									break;
								// Same text as the saved location: close without saving or
								// broadcasting.
								case UNCHANGED:
									LocationDialogActivity.this.finish();
									break;
								case EMPTYINPUT:
									mHandle.post(new Runnable() { public void run() { errText.setText(R.string.err_empty_input); }});
									break;
								default:
									break;
							}
			 				// Cleared after every outcome, including errors, so the user can
			 				// retry.
			 				isProcessing = false;
						}
					});
					t.start();				
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Moves focus to the footer on each resume so the text field does not start focused.
		bottonPanel.requestFocus();
	}

	/**
	 * Returns EMPTYINPUT for null or "", and UNCHANGED on an exact, case-sensitive match with the
	 * saved location. Otherwise it runs a search and maps status code 0 to VALID (also setting
	 * `location`) and any other code to INVALID. ParameterException also maps to INVALID, while
	 * JSON, IO and URI errors map to CONNECTION_FAILED. It blocks, so call it only from the worker
	 * thread.
	 */
	private CheckStatus checkLocation(String input) {
		CheckStatus result = CheckStatus.VALID;  
		if (input != null && !input.equals("")) {
			if (input.equals(NewHomeListingsManager.getCurrentLocation(getApplicationContext())))
				result = CheckStatus.UNCHANGED;
			else {
			 
				DrarerioAPIFactory factory = DrarerioAPIFactory.getInstance();
				PropertySearchAPI searchAPI = (PropertySearchAPI) factory.getAPICaller(1);
				ListingAPIParams params = new ListingAPIParams();
				params.setFreeText(input);
				params.setIdt("For Sale");
				// One result is enough because only the city and state from the response metadata
				// are used.
				params.setResultsPerPage(1);
				try {
					searchAPI.setParams(params);
					PropertySearchResultModel model = searchAPI.doAPICall();
					int code = model.getMetaModel().getStatusCode();
					if (code ==0) {
						result = CheckStatus.VALID;
						location = model.getMetaModel().getCity() + ", " + model.getMetaModel().getState();
					} else 
						result = CheckStatus.INVALID;
				} catch (ParameterException e) {
		            AnalyticsManager.getInstanceGoogleOnly(getApplicationContext()).trackException(e, getClass().getName(), "checkLocation");
					e.printStackTrace();
					result = CheckStatus.INVALID;
				} catch (JSONException e) {
		            AnalyticsManager.getInstanceGoogleOnly(getApplicationContext()).trackException(e, getClass().getName(), "checkLocation");
					e.printStackTrace();
					result = CheckStatus.CONNECTION_FAILED;
				} catch (IOException e) {
		            AnalyticsManager.getInstanceGoogleOnly(getApplicationContext()).trackException(e, getClass().getName(), "checkLocation");
					e.printStackTrace();
					result = CheckStatus.CONNECTION_FAILED;
				} catch (URISyntaxException e) {
		            AnalyticsManager.getInstanceGoogleOnly(getApplicationContext()).trackException(e, getClass().getName(), "checkLocation");
					e.printStackTrace();
					result = CheckStatus.CONNECTION_FAILED;
				}
			}
		} else {
			result = CheckStatus.EMPTYINPUT;
		}
		
		return result;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {

		
		// This local shadows the field; tapping a recent entry only fills the text field, and
		// validation still happens on Apply.
		String location = adapter.getString(position);
		if (location != null && location.length() > 0) {
			editText.setText(location);
		}
	}
}

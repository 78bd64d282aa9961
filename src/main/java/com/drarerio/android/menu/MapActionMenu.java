/*
 * Map-screen menu: on top of the list entries it adds a Map Views entry whose dialog toggles
 * satellite and traffic on the MapView, and it can post a deals message. The constructor keeps the
 * map and the anchor button that the base class uses to dismiss the menu after a click. In the
 * layers dialog, row clicks only edit the layersSelected array, and the map changes only when
 * Apply or Clear Layers is pressed.
 */
package com.drarerio.android.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.drarerio.android.R;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.preferences.UserPreferences;

import java.util.Timer;
import java.util.TimerTask;

import net.londatiga.android.QuickAction;

public class MapActionMenu extends ActionMenu {
	
	private Spinner layerSpinner;
	/**
	 * Checked state per dialog row, indexed like the layers string array; it hides the inherited
	 * boolean of the same name, so inside this class the name means this array. A new array is
	 * made each time the dialog opens.
	 */
	boolean[] layersSelected;
	String[] layersLabels;
	/**
	 * Set to the satellite and traffic values last applied with Apply.
	 */
	private boolean showSatillite = false;
	private boolean showTraffic = false;
	private String currentSearchURI;

	public MapActionMenu(Activity a, Context c, MapView m, ImageView iv) {
		super(a, c);
		this.mapView = m;
		this.btnView = iv;
		this.isMap = true;
	}

	/**
	 * Keep the layer Spinner.
	 * 
	 * @param s Spinner
	 */
	public void setLayerSpinner(Spinner s) {
		layerSpinner = s;
	}

	/**
	 * Create and set the action items to the menu
	 */
	public void generateSearchActions(View view) {
		qa = new QuickAction(view);

		qa.addActionItem(createSavedSearchAction());
		qa.addActionItem(createSaveAction());
		// Same entries as the list menu, with the Map Views entry always added last.
		if("For Sale".toLowerCase().equals(searchResults.getMetaModel().getIndexType().toLowerCase())) {
			qa.addActionItem(createOpenHomesAction());
			qa.addActionItem(createPriceReductionAction());
		}
		qa.addActionItem(createLayersAction());

		qa.setAnimStyle(QuickAction.getAnimAuto());
		qa.show();
	}

	public void actionLayers(boolean clear) {
		
        doOmnitureClick(searchResults, context.getResources().getString(R.string.omniture_module_topbar) + "|" +
                context.getResources().getString(R.string.omniture_element_layers));

		// The layers array needs at least two entries, because slots 0 and 1 are filled from the
		// map; any further slots start unchecked.
		layersLabels = context.getResources().getStringArray(R.array.layers);
		layersSelected = new boolean[layersLabels.length];

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_property_type);
		dialog.setCancelable(true);

		TextView tv = (TextView) dialog.findViewById(R.id.custom_title);
		tv.setText("Map Views");

		ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemsCanFocus(false);

		ListAdapter adapter = new ArrayAdapter<String>(context,
				R.layout.custom_dialog_list_item, layersLabels);
		list.setAdapter(adapter);

		// index 0 is satellite, index 1 is traffic
		layersSelected[0] = mapView.isSatellite();
		layersSelected[1] = mapView.isTraffic();

		for (int i = 0; i < layersSelected.length; i++) {
			list.setItemChecked(i, layersSelected[i]);
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Inverts both the array slot and the row's check mark based on the row's current
			// state; for example, a checked traffic row at position 1 becomes unchecked and
			// layersSelected[1] false.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckedTextView ctv = (CheckedTextView) view;
				if (ctv.isChecked()) {
					layersSelected[position] = false;
					ctv.setChecked(false);
				} else {
					layersSelected[position] = true;
					ctv.setChecked(true);
				}
			}

		});

		ImageView circle = (ImageView) dialog
				.findViewById(R.id.custom_title_image);
		circle.setImageResource(R.drawable.ic_general_circle_arrow);

		Button apply = (Button) dialog.findViewById(R.id.apply_btn);
		apply.setText("Apply");
		apply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Applies slots 0 and 1 to the map, records them, and asks for a redraw 2000 ms
				// later.
				mapView.setSatellite(layersSelected[0]);
				showSatillite = layersSelected[0];
				mapView.setTraffic(layersSelected[1]);
				showTraffic = layersSelected[1];
				mapView.postInvalidateDelayed(2000);
				dialog.dismiss();
			}
		});

		Button clearLayers = (Button) dialog.findViewById(R.id.reset_btn);
		clearLayers.setText("Clear Layers");
		clearLayers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Also turns street view off, which is not a row in the dialog, and clears every
				// slot; showSatillite and showTraffic keep their last applied values.
				mapView.setSatellite(false);
				mapView.setTraffic(false);
				mapView.setStreetView(false);
				mapView.postInvalidateDelayed(2000);
				for (int i = 0; i < layersSelected.length; i++) {
					layersSelected[i] = false;
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void actionDeals(final boolean clear) {
		DrarerioDebug.log("MapActionMenu *** actionDeals()", 0);
		
        // Tracked under the layers element name, then message 107 is posted with DEALS 0 when
        // clear is true and 1 otherwise.
        doOmnitureClick(searchResults, context.getResources().getString(R.string.omniture_module_topbar) + "|" +
                context.getResources().getString(R.string.omniture_element_layers));		

		if (mHandler != null) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();

			timer.schedule(new TimerTask() {
				public void run() {
					Message msg = new Message();
					// deals layer update
					msg.what = 107;
					Bundle data = new Bundle();
					if (clear) {
						data.putInt(DrarerioBundle.DEALS, 0);
					} else {
						data.putInt(DrarerioBundle.DEALS, 1);
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}, 0);
		}
	}

	/**
	 * Returns true only when layer i is selected and pref was not yet stored, in which case pref
	 * is added. A selected layer whose pref is already stored returns false with no change, and an
	 * unselected one has pref removed and returns false. setType is not read.
	 */
	private Boolean setSelectedPref(int i, String pref, int setType) {
		if (this.layersSelected[i]) {
			if (!UserPreferences.getInstance(context).hasActionMenuSelected(pref)) {
				DrarerioDebug.log("MapActionMenu *** " + pref + " Selected Is True", 0);
				UserPreferences.getInstance(context).setActionMenuSelected(pref);
				return true;
			}
		} else {
			DrarerioDebug.log("MapActionMenu *** Restaurant Selected Is False", 0);
			UserPreferences.getInstance(context).removeActionMenuSelected(pref);
		}
		return false;
	}

}

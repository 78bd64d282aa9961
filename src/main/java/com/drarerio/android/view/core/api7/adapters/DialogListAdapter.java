/*
 * Fills a list dialog's rows with a label and a leading icon chosen from the label text. getView
 * reads the label at the row position from the labels array and reuses or inflates the row view.
 * It then compares the label case-insensitively against seven fixed names such as Elementary, Gas
 * or Shopping to pick the matching map icon.
 */
package com.drarerio.android.view.core.api7.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.drarerio.android.view.core.api7.R;

public class DialogListAdapter extends ArrayAdapter<String> {
	public static final int SCHOOL = 1;
	public static final int AMENITY = 2;
	private int typeId = SCHOOL;
	
	private String[] labels;
	private String[] ids;
	private Context mContext;

	public DialogListAdapter(Context context, int textViewResourceId,
			String[] objects, String[] _ids, int _typeId) {
		super(context, textViewResourceId, objects);

		mContext = context;
		labels = objects;
		ids = _ids;
		typeId = _typeId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String item = labels[position];
		View v = convertView;
		// A recycled row is reused as is, because its text and icon are reset below for the new
		// position.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.custom_dialog_list_item, null);
			
		}
		
		CheckedTextView titleView = (CheckedTextView) v.findViewById(android.R.id.text1);
		// This generic school icon is kept for any label that matches none of the seven names
		// below.
		Drawable img = mContext.getResources().getDrawable(R.drawable.map_school);
		
		if (item.toLowerCase().equals(("Elementary".toLowerCase()))) {
			img = mContext.getResources().getDrawable(R.drawable.map_school_e);
		}
		else if (item.toLowerCase().equals(("Middle".toLowerCase()))) {
			img = mContext.getResources().getDrawable(R.drawable.map_school_m);
		}
		else if (item.toLowerCase().equals(("High School".toLowerCase()))) {
			img = mContext.getResources().getDrawable(R.drawable.map_school_h);
		}
		else if (item.toLowerCase().equals(("Gas".toLowerCase()))) {
			img = mContext.getResources().getDrawable(R.drawable.map_gas);
		}
		else if (item.toLowerCase().equals(("Banks".toLowerCase()))) {
			img = mContext.getResources().getDrawable(R.drawable.map_bank);
		}
		else if (item.toLowerCase().equals(("Restaurants".toLowerCase()))) {
			img = mContext.getResources().getDrawable(R.drawable.map_restaurant);
		}
		else if (item.toLowerCase().equals(("Shopping".toLowerCase()))) {
			img = mContext.getResources().getDrawable(R.drawable.map_shopping);
		}
		
		// The icon goes on the left side at its intrinsic size, and the nulls leave the other
		// three sides without drawables.
		titleView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		titleView.setText(item);
		return v;
	}
}

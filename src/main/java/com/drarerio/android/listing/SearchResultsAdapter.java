/*
 * Adapts an array of Search objects to rows of the saved_search_result layout, showing each
 * search's title. getView reuses the recycled row when one is given and inflates a new row
 * otherwise. It sets the title text only when the title view, the item and its title are all
 * non-null.
 */
package com.drarerio.android.listing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drarerio.android.R;

import java.text.NumberFormat;

public class SearchResultsAdapter extends ArrayAdapter<Search> {

	private Context mContext;
	private Bundle mBundle;

	NumberFormat numFormat = NumberFormat.getInstance();

	public SearchResultsAdapter(Context context, int textViewResourceId,
			Search[] objects, Bundle savedInstanceState) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mBundle = savedInstanceState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		Search cur = getItem(position);

		if (v == null) {

			LayoutInflater inflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with no parent, so layout params on the row's root element are not applied.
			v = inflater.inflate(R.layout.saved_search_result, null);
		}

		TextView title = (TextView) v.findViewById(R.id.title);

		if (title != null && cur != null && cur.getTitle() != null) {

			title.setText(cur.getTitle());
		}


		return v;
	}
}

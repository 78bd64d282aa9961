/*
 * Supplies the recent-locations list: getCount comes from
 * NewHomeListingsManager.getCountRecentLocations, and each row's text comes from the stored recent
 * 1 or recent 2 slot. Nothing is cached in the adapter, so each call reads the preferences again.
 */
package com.drarerio.android.widget.newhome;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerio.android.R;

public class RecentSearchesListAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	
	static class ViewHolder {
		TextView titleText;
	}
	
	public RecentSearchesListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return NewHomeListingsManager.getCountRecentLocations(mContext);
	}

	public Object getItem(int position) {
		return getString(position);
	}

	/**
	 * Position 0 returns recent 1; any other position, including out-of-range ones, returns recent
	 * 2.
	 */
	public String getString(int position) {
		String searchText = "";
		
		switch (position) {
			case 0:
				searchText = NewHomeListingsManager.getRecentLocation1(mContext);
				break;
			default:
				searchText = NewHomeListingsManager.getRecentLocation2(mContext);
				break;
		}
		
		return searchText;
	}	
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 // A new row is inflated and styled once; recycled rows reuse the TextView stored in their
		 // tag.
		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.widget_search_listitem, parent, false);
		     holder = new ViewHolder();
		     holder.titleText = (TextView) convertView.findViewById(R.id.search_string);
		     holder.titleText.setTextSize(22f);
		     holder.titleText.setTypeface(null, Typeface.NORMAL);	    	       
		     convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }
		 holder.titleText.setText(getString(position));
		 
		return convertView;
	}
}

/*
 * Turns a cursor of notification rows into an expandable list. refreshGroups walks the cursor once
 * and fills one flat list of groups that mixes DateHeader entries with lists of NotificationItem,
 * one list per run of consecutive rows for the same listing on the same day. The adapter's group
 * and child methods read only that prebuilt list, and headers report no children. When
 * onGroupExpand is called for a list holding any unread item, a background task writes the read
 * flag for every item in it through the content resolver. The list is rebuilt only by
 * refreshGroups, which requeryAndRefresh runs after re-querying the cursor.
 */
package com.drarerio.android.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.android.adapters.headers.HeaderItem;
import com.drarerio.android.core.content.database.tables.NotificationColumn;
import com.drarerio.android.res.ResourceIds;
import com.drarerio.android.ui.listing.ListItemRow;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationCursorAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupExpandListener {


    
    /**
     * Source rows; read only while building groups, so later changes to its data show up only
     * after requeryAndRefresh.
     */
    private Cursor cursor;
    /**
     * Column name to cursor index for every ItemColumn key, cleared and refilled on each rebuild;
     * a name the cursor lacks maps to -1.
     */
    private HashMap<String, Integer> columnIndexes;
    /**
     * Each element is either a DateHeader or an ArrayList of NotificationItem, and its position
     * here is the group position the list view uses.
     */
    private ArrayList groups;
    /**
     * Moment of the last rebuild, the reference for the "Today" and "Yesterday" labels.
     */
    private Time lastNow;
    /**
     * One binder serves every child row, so setListing must run before the bind calls for each
     * row.
     */
    private final ListItemRow itemBinder;
    
    private static final int itemLayoutRes = ResourceIds.LayoutResources.saved_listing_list_item;
    Context context;

    
    /**
     * Groups are built here from the cursor as it stands now; refreshGroups does not use
     * itemBinder, so assigning it afterwards is harmless.
     */
    public NotificationCursorAdapter(Context context, Cursor itemsCursor) {
            this.cursor = itemsCursor;
            this.context = context;
            refreshGroups();
            this.itemBinder = new ListItemRow(context);
    }
    

    /**
     * Only reached for list groups, because headers report zero children; the holder comes from
     * the tag set in createChildView.
     */
    protected void bindChildView(View view, Context context, int groupPosition, int childPosition) {
        ArrayList group = (ArrayList)groups.get(groupPosition);
        NotificationItem item = (NotificationItem) group.get(childPosition); 
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        
        itemBinder.setListing(item);
        itemBinder.bind(holder.imageView);
        itemBinder.bind(holder.priceView);
        itemBinder.bindAddress(holder.addressView);
        itemBinder.bindDetails(holder.detailsView);
        itemBinder.bindStatus(holder.statusView);
        
        // typeView stays null when the inflated layout has no view for it.
        if(holder.typeView != null)
        	itemBinder.bindType(holder.typeView);
        
        // Both branches set colour and typeface because recycled views keep the style of the row
        // they last showed.
        if (item.isRead() == false) {
        	holder.updateLabel.setTextColor(context.getResources().getColor(ResourceIds.ColorResources.dark_orange));
        	holder.updateLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        else {
        	holder.updateLabel.setTextColor(context.getResources().getColor(ResourceIds.ColorResources.grey));
        	holder.updateLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        setLabelText(item.getMessageType(), holder.updateLabel);
    }
    
    /**
     * A null or empty status clears the text and uses GONE, so the label takes no space.
     */
    protected void setLabelText(String status, TextView statusLabel) {
        if (status != null && !"".equals(status)) {
            statusLabel.setText(status);
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusLabel.setText("");
            statusLabel.setVisibility(View.GONE);
        }
    }
    
    /**
     * The holder is attached as the view tag so bindChildView can reuse the looked-up views;
     * updateLabel is not filled by findViews and is looked up separately.
     */
    public View createChildView(Context context, ViewGroup parent, int group) {
        View view = View.inflate(context, itemLayoutRes, null);
        ItemViewHolder holder = new ItemViewHolder();
        ListItemRow.findViews(holder, view);
        view.setTag(holder);
        view.findViewById(ResourceIds.IdResources.list_item_star_img).setVisibility(View.GONE);
        holder.updateLabel = (TextView)view.findViewById(ResourceIds.IdResources.update_label);
        return view;
    }
    
    private static class ItemViewHolder extends ListItemRow.ViewHolder {
    	TextView updateLabel;
    	
    	private ItemViewHolder() {
    	}
    }
	
	/**
	 * Lists are type 0 and headers type 1, so the list view only hands getGroupView a recycled
	 * view inflated for the same kind of group, which it reuses without checking.
	 */
	@Override
	public int getGroupTypeCount() {		
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		if (getGroup(groupPosition) instanceof ArrayList)
			return 0;
		else 
			return 1;
	}
	
	@Override
	public int getGroupCount() {
        return this.groups.size();
	}

	/**
	 * Headers return 0 so they never expand or request child views.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {	
		Object group = this.groups.get(groupPosition);
		if (group instanceof ArrayList) {
	        return ((ArrayList<NotificationItem>)group).size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object path = this.groups.get(groupPosition);
		if (path instanceof ArrayList) {
			return ((ArrayList)path).get(childPosition);
		} else {
			return null;
		}
	}

	/**
	 * Ids are plain positions and change whenever groups are rebuilt, which is why hasStableIds
	 * reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Headers use a disabled, non-focusable text layout; list groups show their first item, a
	 * count of items and an expand or collapse icon.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Object group = getGroup(groupPosition);
        if(group instanceof DateHeader)
        {      
        	if (convertView == null) {
        		convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.list_header_text, null);
                convertView.setFocusable(false);
                convertView.setEnabled(false);
            }
            DateHeader
              header = (DateHeader)group;
            String title = (header != null) ? header.getTitle() : "No Timestamp";

            TextView titleText = (TextView) convertView.findViewById(android.R.id.title);
            titleText.setText(title);
		} else if (group instanceof ArrayList) {
			ArrayList notificationGroup = (ArrayList)getGroup(groupPosition);
			
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(ResourceIds.LayoutResources.notification_group_list_item, null);
        
				ListingAdapter.ViewHolder holder = new ListingAdapter.ViewHolder();
				holder.locationLabel = (TextView)convertView.findViewById(ResourceIds.IdResources.location_label);
				holder.priceLabel = (TextView)convertView.findViewById(ResourceIds.IdResources.price_label);
				holder.bedsLabel = (TextView)convertView.findViewById(ResourceIds.IdResources.beds_label);
				holder.typeLabel = (TextView)convertView.findViewById(ResourceIds.IdResources.type_label);
				holder.updateLabel = (TextView)convertView.findViewById(ResourceIds.IdResources.update_label);
				convertView.setTag(holder);
			}
			
			// A list is only added to groups after at least one item was appended to it, so index
			// 0 always exists.
			NotificationItem item = (NotificationItem) notificationGroup.get(0);
			
			ListingAdapter.ViewHolder.bind((ListingAdapter.ViewHolder)convertView.getTag(), item, null, null);
			TextView count = (TextView)convertView.findViewById(ResourceIds.IdResources.count_label);
			int size = notificationGroup.size();
		    count.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		    // A group of 3 items shows "3 Added"; the text is never empty, so the label is always
		    // shown.
		    this.setTextOrHide(count, size + " Added");
		    ImageView expandImg = (ImageView)convertView.findViewById(ResourceIds.IdResources.list_expand);
	        
	        if(isExpanded)
	        {
	        	expandImg.setImageResource(ResourceIds.DrawableResources.ic_collapse_small_holo_light);
	        }
	        else
	        {
	        	expandImg.setImageResource(ResourceIds.DrawableResources.ic_expand_small_holo_light);
	        }
		}
         return convertView;
	}
	
	 private void setTextOrHide(TextView label, String text) {
	        if (label != null) {
	            if (text != null && text.length() > 0) {
	                label.setVisibility(View.VISIBLE);
	                label.setText(text);
	            } else {
	                label.setVisibility(View.GONE);
	            }
	        }
	    }

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = createChildView(context, parent, groupPosition);
		}
		
    	bindChildView(convertView, context, groupPosition, childPosition);
    	
        return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One unread item is enough to mark the whole group read, and every item in it is updated,
	 * including items already read.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
        Object group = groups.get(groupPosition);
		
		if(group instanceof ArrayList)
		{
			final ArrayList<NotificationItem> items = (ArrayList<NotificationItem>)group;
			
			boolean shouldUpdate = false;
			
			for(NotificationItem it : items)
			{
				if(it.isRead() == false)
				{
					shouldUpdate = true;
				}
			}
			
			if (shouldUpdate == true) {
				// Only the stored rows change; the in-memory items keep read == false, so the
				// orange bold style stays until the cursor is re-queried and the groups rebuilt.
				AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean> () {
		    		
		            @Override
		            protected Boolean doInBackground(String... params) {
		            	for(NotificationItem item : items){
		            		// The update Uri is built from the listing id and the raw message-type
		            		// text the item holds, the label made by MessageTypeFormatter.
		            		Uri uri = NotificationColumn.LISTING_ID.buildItemUri(item.getListingId(), item.getMessageType());
		            		
		            		// Mark as read
		    				ContentValues values = new ContentValues();
		    				values.put(ItemColumn.ISREAD.key, 1);
		    				context.getContentResolver().update(uri, values, null, null);
		            	}
		            	
		            	return true;
		            }                  
		        };
				
				// The string argument is not read by doInBackground.
				task.execute(new String[]{""});  
			}
		}  
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		
	}


 
    /**
     * Must run after columnIndexes is created and the cursor checked, as refreshGroups does.
     */
    private void loadColumnIndexes() {
        columnIndexes.clear();
        for (ItemColumn column : ItemColumn.values()) {
            String columnName = column.getKey();
            columnIndexes.put(columnName, cursor.getColumnIndex(columnName));
        }
    }
    
    /**
     * Clearing both collections first means a null or closed cursor leaves zero groups rather than
     * stale ones.
     */
    protected void refreshGroups() {
    	if (groups == null) {
            groups = new ArrayList();
        }
        groups.clear();
        
    	if (columnIndexes == null) {
            columnIndexes = new HashMap<String, Integer>();
        }
        columnIndexes.clear();
        
    	if (cursor == null || cursor.isClosed()) {
    		return;
    	}
    	
        loadColumnIndexes();
        
        int dateHeaderIndex = -1;
        lastNow = new Time();
        lastNow.setToNow();
        String current_date = null;
        String last_date = "";
        
        // normalize carries the day back across a month boundary, so on March 1 this becomes the
        // last day of February.
        Time yesterday = new Time(lastNow);
        yesterday.monthDay = lastNow.monthDay - 1;
        yesterday.normalize(false);
        String current_listing = null;
        String last_listing = null;

        int count = cursor.getCount();
        
        // Trace: rows A today, A today, B today, B yesterday give groups Today, [A, A], [B],
        // Yesterday, [B]; each header is added after the previous list is closed, so it comes
        // before its own list.
        ArrayList<Object> groupItems = new ArrayList<Object>();
        for (int i = 0; i < count; i++) {
        	
        	cursor.moveToPosition(i);
        	// TIME is stored as a string of epoch milliseconds; a non-numeric value makes
        	// parseLong throw NumberFormatException and stops the rebuild.
        	long millisTimestamp = Long.parseLong(cursor.getString(columnIndexes.get(ItemColumn.TIME.getKey()).intValue()));
        	
        	Time timestampTime = new Time();
        	timestampTime.set(millisTimestamp);
        	timestampTime.switchTimezone(lastNow.timezone);
        	// Text such as "Mar 05" is both the same-day key used for grouping and the header
        	// title for days before yesterday.
        	current_date = timestampTime.format("%b %d");
        	
        	// Only the time of day is kept for each item, because the date is shown by the header
        	// above it.
        	String timeText = DateUtils.formatDateTime(context, millisTimestamp, DateUtils.FORMAT_NO_NOON|DateUtils.FORMAT_12HOUR|DateUtils.FORMAT_SHOW_TIME);
        	String messageType = MessageTypeFormatter.messageTypeLabel(cursor.getString(cursor.getColumnIndex(ItemColumn.MESSAGETYPE.getKey())));
        	
        	// The listing key drives grouping; the separate LISTING_ID column is what the read
        	// update targets.
        	current_listing = cursor.getString(cursor.getColumnIndex(NotificationColumn.LISTING_KEY.getColumnName()));
        	
        	// Consecutive rows for the same listing on the same day share one group; a new listing or a new day closes the current group.
        	if(last_listing != null)
        	{
            	if(TextUtils.equals(current_listing, last_listing) == false || current_date.equals(last_date) == false) 
            	{
            		groups.add(groupItems);
            		groupItems = new ArrayList<Object>();
            	}
        	}
        	
        	if(current_date.equals(last_date) == false)
        	{
        		// Days are compared by yearDay alone.
        		if (timestampTime.yearDay == lastNow.yearDay) {
                    groups.add(new DateHeader("Today", ++dateHeaderIndex));
                } else if (timestampTime.yearDay == yesterday.yearDay) {
                    groups.add(new DateHeader("Yesterday", ++dateHeaderIndex));
                } else {
                    groups.add(new DateHeader(current_date, ++dateHeaderIndex));
                }
        	}

        	// groupIndex is the counter of the latest date header (0, 1, 2 in order of
        	// appearance), not a position in groups.
        	NotificationItem item = new NotificationItem(timeText, messageType, dateHeaderIndex);
        	// Any read value above zero counts as read; zero or a negative value counts as unread.
        	item.setRead((cursor.getInt(cursor.getColumnIndex(ItemColumn.ISREAD.getKey())) > 0) ? true : false);
        	item.setListingId(cursor.getString(cursor.getColumnIndex(NotificationColumn.LISTING_ID.getColumnName())));
        	item.setCity(cursor.getString(columnIndexes.get(ItemColumn.CITY.getKey()).intValue()));
        	item.setPrice(cursor.getLong(columnIndexes.get(ItemColumn.PRICE.getKey()).intValue()));
        	item.setPriceMin(cursor.getLong(columnIndexes.get(ItemColumn.PRICE_MIN.getKey()).intValue()));
        	item.setPriceMax(cursor.getLong(columnIndexes.get(ItemColumn.PRICE_MAX.getKey()).intValue()));
        	item.setId(cursor.getLong(columnIndexes.get(ItemColumn.PROPERTYID.getKey()).intValue()));
        	item.setIndexType(cursor.getString(columnIndexes.get(ItemColumn.INDEX_TYPE.getKey()).intValue()));
        	item.setPropertyType(cursor.getString(columnIndexes.get(ItemColumn.PROPERTY_TYPE.getKey()).intValue()));
        	item.setBathrooms((float) cursor.getInt(columnIndexes.get(ItemColumn.BATHS.getKey()).intValue()));
    		item.setBedrooms(cursor.getInt(columnIndexes.get(ItemColumn.BEDS.getKey()).intValue()));
    		item.setSquareFeet(cursor.getInt(columnIndexes.get(ItemColumn.SQFT.getKey()).intValue()));
    		item.setState(cursor.getString(columnIndexes.get(ItemColumn.STATE.getKey()).intValue()));
    		item.setStreetName(cursor.getString(columnIndexes.get(ItemColumn.STREET.getKey()).intValue()));
    		item.setStreetNumber(cursor.getString(columnIndexes.get(ItemColumn.STREETNUMBER.getKey()).intValue()));
        	item.setThumbnail(cursor.getString(columnIndexes.get(ItemColumn.IMGURL.getKey()).intValue()));
        	item.setPropertyStatus(cursor.getString(columnIndexes.get(ItemColumn.STATUS.getKey()).intValue()));
            item.setLatitude(cursor.getDouble(columnIndexes.get(ItemColumn.LATITUDE.getKey()).intValue()));
            item.setLongitude(cursor.getDouble(columnIndexes.get(ItemColumn.LONGITUDE.getKey()).intValue()));
                    
			groupItems.add(item);
			// Last item. Add now or we just lose it.
			if(i == (count - 1))
				groups.add(groupItems);
			
        	last_listing = current_listing;
        	last_date = current_date;
        }
    	
    }
    
    /**
     * A closed cursor is left alone, and neither groups nor the view are touched.
     */
    public void requeryAndRefresh() {
    	if (!cursor.isClosed()) {
    		cursor.requery();
    		refreshGroups();
    		notifyDataSetChanged();
    	}
    }
 
    
    /**
     * Listing model with notification fields added; timeText, messageType and groupIndex are fixed
     * at creation, while read and listingId are set from the cursor afterwards.
     */
    public static class NotificationItem extends SearchListingModel
    { 
        private final String timeText;
        private final String messageType;
        private final int groupIndex;
        private boolean read;
        private String listingId;
    	
    	public NotificationItem(String timeText, String type, int groupIndex) { 
            this.timeText = timeText;
            this.messageType = type;
            this.groupIndex = groupIndex; 
        }
    	
		public boolean isRead() {
			return read;
		}

		public String getListingId() {
			return listingId;
		}
		
		public void setListingId(String id) {
			this.listingId = id;
		}

		public void setRead(boolean read) {
			this.read = read;
		}
		
		public String getMessageType() {
			return messageType;
		}
    }
    
    /**
     * Codes arrive as text and are compared to the strings "2" to "6": 4 is a status change, 3 and
     * 6 an open house, 5 a price change and 2 a new listing, and any other code gets a fallback
     * label; a null code throws NullPointerException at the first equals.
     */
    private static class MessageTypeFormatter {
		public static String messageTypeLabel(String value) {
			
			if(value.equals(String.valueOf(4))){
				return "Status change";
			} else if(value.equals(String.valueOf(6)) || value.equals(String.valueOf(3))) {
				return "Open house";
			} else if(value.equals(String.valueOf(5))){
				return "Price change";
			} else if(value.equals(String.valueOf(2))){
				return "New";
        	} else {
        		return "ERROR MESSAGE";
        	}
		}	
    }
    
    /**
     * The id passed to HeaderItem is the running header counter from refreshGroups.
     */
    private static class DateHeader extends HeaderItem {
    	private final String title;

        public DateHeader(String title, int id) { 
        	super(id);
        	this.title = title; 
        }
        
        public String getTitle(){
        	return title;
        }
    }
	    
    /**
     * Maps each field the adapter reads to its table column name; loadColumnIndexes resolves every
     * constant here, so adding one adds a lookup.
     */
    enum ItemColumn {
        CITY(NotificationColumn.CITY.getColumnName()),
        STATE(NotificationColumn.STATE.getColumnName()),
        PRICE_MIN(NotificationColumn.PRICE_MIN.getColumnName()),
        PRICE_MAX(NotificationColumn.PRICE_MAX.getColumnName()),
        PRICE(NotificationColumn.PRICE.getColumnName()),
        STREET(NotificationColumn.STREET.getColumnName()),
        STREETNUMBER(NotificationColumn.STREET_NUMBER.getColumnName()),
        PROPERTYID(NotificationColumn.PROPERTY_ID.getColumnName()),
        INDEX_TYPE(NotificationColumn.INDEX_TYPE.getColumnName()),
        PROPERTY_TYPE(NotificationColumn.PROPERTY_TYPE.getColumnName()),
        IMGURL(NotificationColumn.IMAGE_URL.getColumnName()),
        STATUS(NotificationColumn.STATUS.getColumnName()),
        TIME(NotificationColumn.TIME.getColumnName()),
        MESSAGETYPE(NotificationColumn.MESSAGE_TYPE.getColumnName()),
        ISREAD(NotificationColumn.IS_READ.getColumnName()),
        LONGITUDE(NotificationColumn.LONGITUDE.getColumnName()),
        LATITUDE(NotificationColumn.LATITUDE.getColumnName()),
        BATHS(NotificationColumn.BATHS.getColumnName()),
        BEDS(NotificationColumn.BEDS.getColumnName()),
        SQFT(NotificationColumn.SQFT.getColumnName());
        
        String key;
        ItemColumn(String key) {
            this.key = key;
        }
        
        public String getKey() {
            return key;
        }
    }

}

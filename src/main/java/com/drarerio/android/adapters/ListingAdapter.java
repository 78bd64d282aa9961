/*
 * Serves homes to both a ListView, through ListAdapter's getView, and a RecyclerView grid, through
 * onCreateViewHolder and onBindViewHolder. The homes come from one of two sources: a list given to
 * the constructor or a cursor given later. getCount and getListing check the list first and fall
 * back to the cursor, and every view path binds through ViewHolder.bind. refresh notifies both
 * kinds of observers, so whichever widget holds the adapter redraws. Listener fields are read at
 * click time, so a listener set or cleared after binding still takes effect.
 */
package com.drarerio.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.R;
import com.drarerio.android.view.helper.ListingSaveActionListener;
import com.drarerio.android.view.helper.PropertyClickListener;
import com.drarerio.javacore.data.format.ListingFormat;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.List;

/**
 * The rows of a list of homes, one a row of the cursor it is given (read through
 * {@link CursorListingMapper}): the home's address, price, bedrooms and type. A tap on a row goes
 * to the {@link ListingClickListener}. Made with a list of homes, it is a RecyclerView grid's
 * adapter of those homes, each with a save button, a tap going to the {@link PropertyClickListener}.
 */
public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ItemHolder> implements ListAdapter {

    /** Told of the home whose row was tapped, with the row's position in the adapter. */
    public interface ListingClickListener {
        void onListingClicked(int position, SearchListingModel listing);
    }

    /** The labels of a home's row. */
    public static class ViewHolder {
        /**
         * Any of these is null when the layout lacks its id, and setText skips such labels.
         */
        public TextView locationLabel;
        public TextView priceLabel;
        public TextView bedsLabel;
        public TextView typeLabel;
        public TextView updateLabel;

        /**
         * Shows the home in the row's labels; the update (what changed) and the type are shown when
         * given, the home's own property type otherwise, and a label without text is hidden.
         */
        public static void bind(ViewHolder holder, SearchListingModel listing, CharSequence update, CharSequence type) {
            setText(holder.locationLabel, ListingFormat.generateAddressString(listing.getStreetNumber(), listing.getStreetName(),
                    listing.getAptNumber(), listing.getCity(), listing.getState(), listing.getZip(), ListingFormat.ADDRESS_SHORT, 0));
            setText(holder.priceLabel, ListingFormat.generatePriceString(listing.getPrice(), listing.getPriceMax(), listing.getPriceMin()));
            setText(holder.bedsLabel, ListingFormat.generateBedroomString(listing.getBedrooms(), listing.getBedroomsMax(), listing.getBedroomsMin()));
            // Only a null type falls back to the home's property type string; an empty type is
            // kept, and the label then hides.
            setText(holder.typeLabel, type != null ? type : ListingFormat.generatePropertyTypeString(listing.getPropertyType(), true));
            setText(holder.updateLabel, update);
        }

        private static void setText(TextView label, CharSequence text) {
            if (label != null) {
                label.setText(text);
                // Both null and "" hide the label, so a home with, say, no bedroom string takes no
                // space for it in the row.
                label.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** A grid item: the home's labels and its save button. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * The grid item reuses the list row's holder, so grid and list bind through the same code.
         */
        final ViewHolder labels = new ViewHolder();

        ItemHolder(View itemView) {
            super(itemView);
        }
    }

    private final Context context;
    /**
     * Carries the ListView observers; the superclass keeps the RecyclerView observers and tells
     * them through notifyDataSetChanged.
     */
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * Read only while listings is null.
     */
    private Cursor cursor;
    private List<SearchListingModel> listings;
    private ListingClickListener listingClickListener;
    private PropertyClickListener propertyClickListener;
    private ListingSaveActionListener saveActionListener;
    /** Told (message 1000) of a home whose save button was tapped. */
    private Handler handler;

    public ListingAdapter(Context context) {
        this.context = context;
    }

    /** The homes of the list (the adapter shows it as it changes, at each {@link #refresh}). */
    public ListingAdapter(Context context, List<SearchListingModel> listings, String analyticState) {
        this.context = context;
        // The list is held by reference, so changes made to it show after refresh.
        this.listings = listings;
    }

    /** Shows the rows of the cursor (none for null); the cursor stays its owner's to close. */
    public void setCursor(Cursor cursor) {
        // While a list was given, the cursor changes nothing on screen, since the list takes
        // precedence in getCount and getListing.
        this.cursor = cursor;
        refresh();
    }

    /** Shows the homes again. */
    public void refresh() {
        // RecyclerView observers are told first, then the registered ListView observers; each
        // widget listens to only one of the two.
        notifyDataSetChanged();
        observable.notifyChanged();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Drops the listeners, when the view that shows the adapter goes. */
    public void destroy() {
        // After this, grid taps and save taps find null listeners and do nothing.
        propertyClickListener = null;
        saveActionListener = null;
    }

    public void setPropertyClickListener(PropertyClickListener listener) {
        this.propertyClickListener = listener;
    }

    public void setOnListingSaveActionListener(ListingSaveActionListener listener) {
        this.saveActionListener = listener;
    }

    public void setListingClickListener(ListingClickListener listener) {
        this.listingClickListener = listener;
    }

    @Override
    public int getCount() {
        if (listings != null) {
            return listings.size();
        }
        // A closed cursor counts as empty, so a ListView over a cursor closed elsewhere shows no
        // rows instead of reading from it.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    /** The home of the row at the position. */
    public SearchListingModel getListing(int position) {
        if (listings != null) {
            return listings.get(position);
        }
        // This moves the shared cursor, so its position is not kept across calls, and each call
        // maps a fresh model from the row.
        cursor.moveToPosition(position);
        return CursorListingMapper.toSearchListingModel(cursor);
    }

    @Override
    public Object getItem(int position) {
        return getListing(position);
    }

    @Override
    public long getItemId(int position) {
        // Maps the whole row to read one id; with a cursor, that costs one moveToPosition per
        // call.
        return getListing(position).getId();
    }

    @Override
    public int getItemCount() {
        // Both adapter APIs count the same way, so the grid and the list agree on size.
        return getCount();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder item = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.listing_list_item, parent, false));
        findLabels(item.itemView, item.labels);
        // The save button is shown only in the grid; getView leaves it as the layout defines it.
        item.itemView.findViewById(R.id.save_button).setVisibility(View.VISIBLE);
        return item;
    }

    @Override
    public void onBindViewHolder(ItemHolder item, int position) {
        final SearchListingModel listing = getListing(position);
        // With no update and no type, the row shows the home's property type and hides the update
        // label.
        ViewHolder.bind(item.labels, listing, null, null);
        // The listing is captured at bind time, so a tap reports the home this holder was last
        // bound to.
        item.itemView.setOnClickListener(v -> {
            if (propertyClickListener != null) {
                propertyClickListener.onPropertyClicked(listing);
            }
        });
        // The listener is told first, then the handler; either may be absent.
        item.itemView.findViewById(R.id.save_button).setOnClickListener(v -> {
            if (saveActionListener != null) {
                saveActionListener.onSaveAction(listing);
            }
            if (handler != null) {
                handler.sendEmptyMessage(1000);
            }
        });
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row is tappable; the adapter has no separator rows.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public int getViewTypeCount() {
        // Every position uses the same row layout, so any recycled convertView fits.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    private static void findLabels(View view, ViewHolder holder) {
        holder.locationLabel = view.findViewById(R.id.location_label);
        holder.priceLabel = view.findViewById(R.id.price_label);
        holder.bedsLabel = view.findViewById(R.id.beds_label);
        holder.typeLabel = view.findViewById(R.id.type_label);
        holder.updateLabel = view.findViewById(R.id.update_label);
    }

    /** The list's row of an adapter position: each home is one row. */
    public int toListPosition(int position) {
        // Positions map one to one; for example, adapter position 3 is list row 3.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new view is inflated and has its labels cached in the tag; a recycled view reuses
        // its tag's holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listing_list_item, parent, false);
            ViewHolder holder = new ViewHolder();
            findLabels(convertView, holder);
            convertView.setTag(holder);
        }
        final SearchListingModel listing = getListing(position);
        ViewHolder.bind((ViewHolder) convertView.getTag(), listing, null, null);
        // The position and listing are captured per call, so the callback gets the row as it was
        // when drawn.
        convertView.setOnClickListener(v -> {
            if (listingClickListener != null) {
                listingClickListener.onListingClicked(position, listing);
            }
        });
        return convertView;
    }
}

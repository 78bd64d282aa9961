package com.drarerio.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.javacore.data.format.ListingFormat;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * The rows of a list of homes, one a row of the cursor it is given (read through
 * {@link CursorListingMapper}): the home's address, price, bedrooms and type. A tap on a row goes
 * to the {@link ListingClickListener}.
 */
public class ListingAdapter extends BaseAdapter {

    /** Told of the home whose row was tapped, with the row's position in the adapter. */
    public interface ListingClickListener {
        void onListingClicked(int position, SearchListingModel listing);
    }

    /** The labels of a home's row. */
    public static class ViewHolder {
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
            setText(holder.typeLabel, type != null ? type : ListingFormat.generatePropertyTypeString(listing.getPropertyType(), true));
            setText(holder.updateLabel, update);
        }

        private static void setText(TextView label, CharSequence text) {
            if (label != null) {
                label.setText(text);
                label.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }
    }

    private final Context context;
    private Cursor cursor;
    private ListingClickListener listingClickListener;

    public ListingAdapter(Context context) {
        this.context = context;
    }

    /** Shows the rows of the cursor (none for null); the cursor stays its owner's to close. */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public void setListingClickListener(ListingClickListener listener) {
        this.listingClickListener = listener;
    }

    @Override
    public int getCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    /** The home of the row at the position. */
    public SearchListingModel getListing(int position) {
        cursor.moveToPosition(position);
        return CursorListingMapper.toSearchListingModel(cursor);
    }

    @Override
    public Object getItem(int position) {
        return getListing(position);
    }

    @Override
    public long getItemId(int position) {
        return getListing(position).getId();
    }

    /** The list's row of an adapter position: each home is one row. */
    public int toListPosition(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listing_list_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.locationLabel = convertView.findViewById(R.id.location_label);
            holder.priceLabel = convertView.findViewById(R.id.price_label);
            holder.bedsLabel = convertView.findViewById(R.id.beds_label);
            holder.typeLabel = convertView.findViewById(R.id.type_label);
            holder.updateLabel = convertView.findViewById(R.id.update_label);
            convertView.setTag(holder);
        }
        final SearchListingModel listing = getListing(position);
        ViewHolder.bind((ViewHolder) convertView.getTag(), listing, null, null);
        convertView.setOnClickListener(v -> {
            if (listingClickListener != null) {
                listingClickListener.onListingClicked(position, listing);
            }
        });
        return convertView;
    }
}

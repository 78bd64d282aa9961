/*
 * Binds rows of a listings cursor to list item views. The constructor gives the base adapter no
 * column mappings, and newView inflates the layout passed in. bindView copies each row's columns
 * into a SearchListingModel and lets GenericViewFiller write its text views. It then fills the
 * thumbnail through the shared image downloader and animation helpers. The cursor must carry every
 * column that bindView reads by name.
 */
package com.drarerio.android.listing;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.drarerio.android.R;
import com.drarerio.android.core.ImageDownloader;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.ui.ViewAnimations;
import com.drarerio.android.view.core.api7.GenericViewFiller;
import com.drarerio.javacore.model.SearchListingModel;

/*
 *  Class for drawing a listing from a database cursor
 */
public class ListingCursorAdapter extends SimpleCursorAdapter {

    /**
     * These helpers are obtained through getInstance in the constructor. bindView uses both for
     * every row that has a thumbnail URL.
     */
    private ImageDownloader imageDownloader = null;
    private ViewAnimations anim = null;
    private int layout;

    /**
     * The layout id is kept because newView inflates it itself. With empty from/to arrays the base
     * class binds no columns, so all binding happens in bindView.
     */
    public ListingCursorAdapter(Context context, int layout, Cursor c) {
        //really, we just want a simpleCursorAdapter but we don't know how many (if any) from cursor
        //to map to layout. so just pass empty arrays.

        super(context, layout, c, new String[0], new int[0]);
        this.layout = layout;


        // The same context is used for both shared helpers.
        imageDownloader = ImageDownloader.getInstance(context);
        anim = ViewAnimations.getInstance(context);

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    //inflate the layout
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the list attaches the row itself. Passing parent still
        // lets the row's layout params be resolved against it.
        View v = inflater.inflate(layout, parent, false);

        return v;
    }

    //populate layout items
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        DrarerioDebug.log("ListingCursorAdapter *** bindView *** Property ID: " + cursor.getLong(cursor.getColumnIndex("propertyid")), 1);

        DrarerioDebug.log("ListingCursorAdapter *** bindView *** Property Status: " + cursor.getLong(cursor.getColumnIndex("status")), 1);
        //create a new search listing model
        SearchListingModel listing = new SearchListingModel();

        //grab the fields from the database


        listing.setAptNumber(cursor.getString(cursor.getColumnIndex("apt")));
        // Like apt above, each value is looked up by column name. getColumnIndex returns -1 for a
        // name missing from the cursor, so every name here must match a column of the query.
        listing.setBathrooms(cursor.getFloat(cursor.getColumnIndex("baths")));
        listing.setBathroomsMax(cursor.getFloat(cursor.getColumnIndex("bathsmax")));
        listing.setBathroomsMin(cursor.getFloat(cursor.getColumnIndex("bathsmin")));
        listing.setBedrooms(cursor.getInt(cursor.getColumnIndex("beds")));
        listing.setBedroomsMax(cursor.getInt(cursor.getColumnIndex("bedsmax")));
        listing.setBedroomsMin(cursor.getInt(cursor.getColumnIndex("bedsmin")));
        listing.setCity(cursor.getString(cursor.getColumnIndex("city")));
        listing.setPictureCount(cursor.getInt(cursor.getColumnIndex("photocount")));
        listing.setPrice(cursor.getLong(cursor.getColumnIndex("price")));
        listing.setPriceMax(cursor.getLong(cursor.getColumnIndex("pricemax")));
        listing.setPriceMin(cursor.getLong(cursor.getColumnIndex("pricemin")));
        // The model id comes from the same propertyid column that is logged above.
        listing.setId(cursor.getLong(cursor.getColumnIndex("propertyid")));
        listing.setSquareFeet(cursor.getInt(cursor.getColumnIndex("sqft")));
        listing.setSqftMax(cursor.getInt(cursor.getColumnIndex("sqftmax")));
        listing.setSqftMin(cursor.getInt(cursor.getColumnIndex("sqftmin")));
        listing.setState(cursor.getString(cursor.getColumnIndex("state")));
        listing.setStreetName(cursor.getString(cursor.getColumnIndex("street")));
        listing.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetnumber")));
        listing.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnailurl")));
        listing.setPropertyType(cursor.getString(cursor.getColumnIndex("type")));
        listing.setPropertyStatus(cursor.getString(cursor.getColumnIndex("status")));
        listing.setZip(cursor.getString(cursor.getColumnIndex("zip")));

        // The filler takes the model once, and each call below writes one part of it into the view
        // ids given. The row layout must therefore contain all of those ids.
        GenericViewFiller gvf = new GenericViewFiller(listing);


        //populate the layout views accordingly
        gvf.fillPriceView(view, R.id.list_price);
        gvf.fillAddressView(view, R.id.list_address);
        gvf.fillPictureCountView(view, R.id.list_num_photos);
        gvf.fillPriceReductionView(view, R.id.list_arrow, R.id.list_decrease, R.id.list_date);
        gvf.fillBedsBathsSqftView(view, R.id.list_bed_bath_sqft);
        gvf.fillPropertyTypeView(view, R.id.list_property_type);
        gvf.fillSoldOnView(view, R.id.sold_on_date, R.id.sold_on_label);

        ImageView iv = (ImageView) view.findViewById(R.id.list_thumbnail);

        iv.setAdjustViewBounds(true);
        // Caps the thumbnail at 100 by 100 pixels, and adjustViewBounds keeps its aspect ratio
        // within that box.
        iv.setMaxHeight(100);
        iv.setMaxWidth(100);

        // A row with a thumbnail URL gets the scale animation and a download into the view. A row
        // without one gets the placeholder icon instead.
        if (listing.getThumbnail() != null) {

            anim.setAnimation(iv, R.anim.expand_shrink_scale);
            imageDownloader.download(listing.getThumbnail(), iv);

        } else {
            // Rows are recycled, so clearing the bitmap keeps a previous row's photo from covering
            // the placeholder background.
            iv.setImageBitmap(null);
            iv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_photo_icon_sm));
        }
    }
}

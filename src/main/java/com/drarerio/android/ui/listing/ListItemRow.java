/*
 * Holds one listing at a time: setListing stores it with a new GenericViewFiller, and the bind
 * methods then fill single views from them. The photo comes through the shared ImageDownloader.
 * The static findViews fills a ViewHolder once per row view, and callers then call setListing and
 * the bind methods for each listing shown. Every bind method needs setListing to have run first,
 * as listing and filler start out null.
 */
package com.drarerio.android.ui.listing;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.core.ImageDownloader;
import com.drarerio.android.view.core.api7.GenericViewFiller;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Binds one listing into the views of a list row (photo, price, address, beds/baths/size, status,
 * type), through the GenericViewFiller of the listing that setListing gives.
 */
public class ListItemRow {

    /** The views of a row, found once by findViews and kept in the row's tag. */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView priceView;
        public TextView addressView;
        public TextView detailsView;
        public TextView statusView;
        public TextView typeView;
        /**
         * Null when the row has no view of that id or it is not Checkable, so a row may lack a
         * check box.
         */
        public Checkable checkable;
    }

    private final ImageDownloader imageDownloader;
    private SearchListingModel listing;
    /**
     * Replaced together with listing, so the two always describe the same listing.
     */
    private GenericViewFiller filler;

    public ListItemRow(Context context) {
        imageDownloader = ImageDownloader.getInstance(context);
    }

    public static void findViews(ViewHolder holder, View view) {
        holder.imageView = (ImageView) view.findViewById(R.id.list_thumbnail);
        holder.priceView = (TextView) view.findViewById(R.id.list_price);
        holder.addressView = (TextView) view.findViewById(R.id.list_address);
        holder.detailsView = (TextView) view.findViewById(R.id.list_bed_bath_sqft);
        holder.statusView = (TextView) view.findViewById(R.id.list_status);
        holder.typeView = (TextView) view.findViewById(R.id.list_property_type);
        View checkable = view.findViewById(R.id.list_item_check);
        holder.checkable = checkable instanceof Checkable ? (Checkable) checkable : null;
    }

    public void setListing(SearchListingModel listing) {
        this.listing = listing;
        this.filler = new GenericViewFiller(listing);
    }

    /** The listing's photo, or none. */
    public void bind(ImageView imageView) {
        // Clears the previous photo first. A reused row then never shows another listing's picture
        // while the new one loads or when there is none.
        imageView.setImageBitmap(null);
        // A missing or empty thumbnail address leaves the view blank and starts no download.
        if (listing.getThumbnail() != null && listing.getThumbnail().length() > 0) {
            imageDownloader.download(listing.getThumbnail(), imageView);
        }
    }

    /** The price. */
    public void bind(TextView priceView) {
        filler.fillPriceView(priceView);
    }

    public void bindAddress(TextView addressView) {
        filler.fillAddressView(addressView);
    }

    public void bindDetails(TextView detailsView) {
        filler.fillBedsBathsSqftView(detailsView);
    }

    public void bindStatus(TextView statusView) {
        // Set straight from the model, without the filler.
        statusView.setText(listing.getPropertyStatus());
    }

    public void bindType(TextView typeView) {
        filler.fillPropertyTypeView(typeView);
    }
}

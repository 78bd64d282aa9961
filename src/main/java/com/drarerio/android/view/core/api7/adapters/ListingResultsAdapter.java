/*
 * Renders search listing rows for a list. getView inflates or recycles a row, caches its child
 * views in a ViewHolder tag, and hands the fields to a new GenericViewFiller built from the row's
 * listing, which also receives the shared handler. Thumbnails load through ImageDownloader, or a
 * placeholder is shown instead. The rows come from the array given to the constructor through the
 * superclass, while setListings and getSearchListings keep a separate reference that row drawing
 * does not read.
 */
package com.drarerio.android.view.core.api7.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarerio.android.core.ImageDownloader;
import com.drarerio.android.core.ui.ViewAnimations;
import com.drarerio.android.view.core.api7.GenericViewFiller;
import com.drarerio.android.view.core.api7.R;
import com.drarerio.javacore.model.SearchListingModel;

public class ListingResultsAdapter extends ArrayAdapter<SearchListingModel> {
    
    /**
     * Obtained once in the constructor and reused for every row's thumbnail download.
     */
    private ImageDownloader imageDownloader = null;
    private Context mContext;
    private SearchListingModel[] viewableSearchResults;
    private Handler listHandler;

    public ListingResultsAdapter(Context context, int textViewResourceId, SearchListingModel[] objects, Handler handler) {
        super(context, textViewResourceId, objects);
        
        mContext = context;

        // Set the parent handler that gets all messages from child.
	listHandler = handler;
	imageDownloader = ImageDownloader.getInstance(context);
	setListings(objects);
    }

    /**
     * Holds the row's twelve child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView address;
        TextView price;
        ImageView priceArrow;
        TextView priceDecrease;
        TextView priceDate;
        TextView bedBathSqft;
        TextView propertyType;
        TextView soldOnDate;
        TextView soldOnLabel;
        TextView numPhotos;
        ImageView thumb;
        TableLayout openHouseLayout;
    }
    
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        
        // Get the listing model from current position
        SearchListingModel listing = getItem(position);
        
        // Build or reuse the view holder
	ViewHolder holder;
	if (convertView == null) {
	    holder = new ViewHolder();
	    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    convertView = vi.inflate(R.layout.list_item, null);
            holder.address = (TextView) convertView.findViewById(R.id.list_address);
            holder.price = (TextView) convertView.findViewById(R.id.list_price);
            holder.priceArrow = (ImageView) convertView.findViewById(R.id.list_arrow);
            holder.priceDecrease = (TextView) convertView.findViewById(R.id.list_decrease);
            holder.priceDate = (TextView) convertView.findViewById(R.id.list_date);
            holder.bedBathSqft = (TextView) convertView.findViewById(R.id.list_bed_bath_sqft);
            holder.propertyType = (TextView) convertView.findViewById(R.id.list_property_type);
            holder.soldOnDate = (TextView) convertView.findViewById(R.id.sold_on_date);
            holder.soldOnLabel = (TextView) convertView.findViewById(R.id.sold_on_label);
            holder.numPhotos = (TextView) convertView.findViewById(R.id.list_num_photos);
            holder.thumb = (ImageView) convertView.findViewById(R.id.list_thumbnail);
            holder.openHouseLayout = (TableLayout) convertView.findViewById(R.id.open_house_layout);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder)convertView.getTag();
	}

	// A fresh filler is built on each getView call so that it is tied to this position's listing,
	// and the parent handler is set before any fill call.
	GenericViewFiller gvf = new GenericViewFiller(listing);
	gvf.setParentHandler(listHandler);
	gvf.fillPriceView(holder.price);
	gvf.fillAddressView(holder.address);
	gvf.fillPictureCountView(holder.numPhotos);
	gvf.fillPriceReductionView(holder.priceArrow, holder.priceDecrease, holder.priceDate);
	gvf.fillBedsBathsSqftView(holder.bedBathSqft);
	gvf.fillPropertyTypeView(holder.propertyType);
	gvf.fillSoldOnView(holder.soldOnDate, holder.soldOnLabel);
	gvf.fillOpenHouseView(holder.openHouseLayout, mContext, true);

        // Fill photo view.
	holder.thumb.setAdjustViewBounds(true);
        holder.thumb.setMaxHeight(100);
        holder.thumb.setMaxWidth(100);	
	// When a thumbnail exists, the row is animated and the download starts for this ImageView.
	// Otherwise the bitmap is cleared, so a recycled row does not keep the previous listing's
	// image, and the small no-photo drawable is set as the background.
	if (listing.getThumbnail() != null) {
            ViewAnimations.getInstance(mContext).setAnimation(holder.thumb, R.anim.expand_shrink_scale);
            imageDownloader.download(listing.getThumbnail(), holder.thumb);
        }
        else {
            holder.thumb.setImageBitmap(null);
            holder.thumb.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_photo_icon_sm));
        }
        return convertView;
    }

    /**
     * Any argument that is not a SearchListingModel array, including null, is ignored, and the
     * previous array stays in place.
     */
    public void setListings(Object listings) {
        if (listings instanceof SearchListingModel[]) {
            setSearchListings((SearchListingModel[])listings);
        }
    }
    
    public void setSearchListings(SearchListingModel[] searchListings) {
        viewableSearchResults = searchListings;
    }
    
    public SearchListingModel[] getSearchListings() {
        return viewableSearchResults;
    }
    
}

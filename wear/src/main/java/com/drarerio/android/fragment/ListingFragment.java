/*
 * Builds a listing's watch screen from a SearchListingModel passed as a Parcelable argument.
 * newInstance stores the listing, and onCreateView reads it back, fills in price and address, asks
 * the activity for the photo once the view is laid out, and wires three buttons to the activity.
 * The activity must implement AssetRequestListener, ListingActionListener and
 * ListingCloseListener, because each is reached by casting requireActivity(), and a host lacking
 * one throws ClassCastException.
 */
package com.drarerio.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.javacore.model.SearchListingModel;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * One home on the watch: its photo (from the phone), price and address, and buttons that open it
 * on the phone or contact its agent there; Close goes back to the results.
 */
public class ListingFragment extends Fragment {
    private static final String ARG_LISTING = "listing";

    public static ListingFragment newInstance(SearchListingModel listing) {
        Bundle args = new Bundle();
        // The listing is kept in the arguments rather than a field, so it survives the fragment
        // being recreated.
        args.putParcelable(ARG_LISTING, listing);
        ListingFragment fragment = new ListingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException for a fragment not made through
        // newInstance.
        final SearchListingModel listing = requireArguments().getParcelable(ARG_LISTING);
        // The price below is formatted as US currency whatever the device locale, so a price of
        // 350000 shows as $350,000.00.
        View view = inflater.inflate(R.layout.fragment_listing, container, false);
        ((TextView) view.findViewById(R.id.listing_price)).setText(NumberFormat.getCurrencyInstance(Locale.US).format(listing.getPrice()));
        ((TextView) view.findViewById(R.id.listing_address)).setText(listing.getStreetNumber() + " " + listing.getDisplayStreetName() + ", " + listing.getCity());
        final ImageView photo = view.findViewById(R.id.listing_photo);
        // The cast happens now, so a host without AssetRequestListener fails while the view is
        // created, not later.
        final AssetRequestListener assets = (AssetRequestListener) requireActivity();
        // asked once the photo is laid out: the phone loads it at the view's size
        photo.post(new Runnable() {
            @Override
            public void run() {
                // The listener sets the bitmap that AssetLoaderThread delivers on the main thread.
                assets.loadAsset(photo, "asset-1", listing.getThumbnail(),
                        new AssetLoadListener() {
                            @Override
                            public void onAssetLoaded(Bitmap bitmap) {
                                photo.setImageBitmap(bitmap);
                            }
                        });
            }
        });
        // Each tap looks up the activity again, so the click reaches whichever activity hosts the
        // fragment at that moment.
        view.findViewById(R.id.open_on_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListingActionListener) requireActivity()).openOnPhone(listing);
            }
        });
        view.findViewById(R.id.contact_agent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListingActionListener) requireActivity()).contactAgent(listing);
            }
        });
        view.findViewById(R.id.close_listing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListingCloseListener) requireActivity()).closeListing();
            }
        });
        return view;
    }
}

/*
 * Shows a horizontal, scrollable row of home cards from a list that the view itself holds. setData
 * copies the given homes into that list and tells the adapter to rebind. The adapter, built once
 * in the constructor, reads the list by position for each card and wires each card's tap to that
 * home's detail screen. Because the adapter reads the field directly, the content changes only
 * through setData.
 */
package com.drarerio.android.module.nearbyhomes;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.kotlincore.property.propertycard.HomeListingCard;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small cards of the homes near a home (price, rooms, address); a tap opens that home's
 * details.
 */
public class NearbyHomesRecyclerView extends RecyclerView {

    /**
     * Owned by the view: setData replaces its contents, so later changes to the caller's list
     * never show here.
     */
    private final List<HomeListingCard> homes = new ArrayList<>();

    public NearbyHomesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cards run left to right, because reverseLayout is false.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The row
                // is inflated without being attached, since RecyclerView attaches it.
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_nearby_home_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Bathrooms print without a trailing ".0": a value that prints as 2.0 shows as 2,
                // while 2.5 stays 2.5.
                HomeListingCard home = homes.get(position);
                ((TextView) holder.itemView.findViewById(R.id.nearby_home_price)).setText(home.getPrice());
                ((TextView) holder.itemView.findViewById(R.id.nearby_home_rooms)).setText(holder.itemView.getContext().getString(
                        R.string.detail_nearby_home_rooms, home.getBedrooms(), String.valueOf(home.getBathrooms()).replace(".0", ""),
                        home.getFloorSpace()));
                ((TextView) holder.itemView.findViewById(R.id.nearby_home_address)).setText(home.getAddress());
                holder.itemView.setOnClickListener(v -> {
                    // newIntent can return null, and then the tap does nothing.
                    Intent intent = DetailActivity.newIntent(v.getContext(), home.getUrl());
                    if (intent != null) {
                        v.getContext().startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return homes.size();
            }
        });
    }

    public void setData(List<HomeListingCard> homes) {
        this.homes.clear();
        this.homes.addAll(homes);
        getAdapter().notifyDataSetChanged();
    }
}

/*
 * Binds each row from the list inside neighborhoodSchool, which the caller sets. Setting that
 * property does not notify the adapter, so the caller has to. Rows are inflated from the inflater
 * passed in and filled again on every bind.
 */
package com.drarerio.android.ndp.schools.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.schools.model.NeighborhoodSchool
import com.drarerio.android.R
import com.drarerio.android.module.assignedschools.GreatSchoolsRatings

/**
 * A card for each school of [neighborhoodSchool]: its GreatSchools rating, name, grades and
 * distance. A rating outside 1 to 10 shows no badge.
 */
class SchoolsAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<SchoolsAdapter.SchoolHolder>() {
    var neighborhoodSchool: NeighborhoodSchool? = null

    class SchoolHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SchoolHolder(inflater.inflate(R.layout.ndp_school_item, parent, false))

    /**
     * Reached only with a position below getItemCount, which is zero while neighborhoodSchool is
     * null, so the !! holds.
     */
    override fun onBindViewHolder(holder: SchoolHolder, position: Int) {
        val school = neighborhoodSchool!!.schools[position]
        val rating = GreatSchoolsRatings.getRatingDrawables()[school.rating]
        holder.itemView.findViewById<ImageView>(R.id.ndp_school_rating).apply {
            // INVISIBLE rather than GONE keeps the badge's space in the row when the rating has no
            // drawable.
            visibility = if (rating == null) View.INVISIBLE else View.VISIBLE
            rating?.let { setImageResource(it) }
            // The rating number is still set as the description even when no badge shows.
            contentDescription = school.rating.toString()
        }
        holder.itemView.findViewById<TextView>(R.id.ndp_school_name).text = school.name
        holder.itemView.findViewById<TextView>(R.id.ndp_school_details).text =
            holder.itemView.context.getString(R.string.ndp_school_details, school.grades, school.distance, school.rating)
    }

    override fun getItemCount(): Int = neighborhoodSchool?.schools?.size ?: 0
}

/*
 * Shows how many photos a media entry has. The holder inflates its own row layout from the parent,
 * looks up the count text view once, and bindMedia formats the count through a plurals resource.
 */
package app.taldenia.media

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarerio.android.R
import com.drarerio.android.utils.inflate

class MediaViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.home_comparison_media_view_holder, false)
) {

    private val availableMediaView: TextView = itemView.findViewById(R.id.home_comparison_available_media)

    fun bindMedia(mediaModel: MediaModel) {
        val mediaCount = mediaModel.photos.size
        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 1 picks the singular form and shows 1.
        availableMediaView.text = availableMediaView.resources.getQuantityString(
            R.plurals.home_comparison_available_media_photo_count, mediaCount, mediaCount
        )
    }
}

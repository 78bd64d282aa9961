/*
 * Binds a media category row in a comparison list. It sets a fixed header text, fills the holder's
 * recycler with a MediaPhotoAdapter over the item's media and lets TaldeNiaUtils configure that
 * recycler.
 */
package app.taldenia.media

import android.content.Context
import android.view.ViewGroup

import com.drarerio.android.R
import com.drarerio.android.taldenia.TaldeNiaItem
import com.drarerio.android.taldenia.TaldeNiaUtils
import com.drarerio.android.taldenia.TaldeNiaViewHolder

class MediaCategoryHolder(parent: ViewGroup) : TaldeNiaViewHolder(parent) {
    override fun bind(context: Context, item: TaldeNiaItem) {
        // Unchecked cast: binding any TaldeNiaItem that is not a MediaCategoryItem throws
        // ClassCastException.
        bindCategory(context, item as MediaCategoryItem)
    }

    fun bindCategory(context: Context, categoryItem: MediaCategoryItem) {
        header.setText(R.string.home_comparison_available_media_header)
        val photoAdapter = MediaPhotoAdapter(categoryItem.media)
        // A new adapter is created on every bind and replaces whatever adapter the recycler had.
        recycler.adapter = photoAdapter
        TaldeNiaUtils.setupRecyclerView(context, recycler)
    }
}

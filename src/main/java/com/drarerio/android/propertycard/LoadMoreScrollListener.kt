package com.drarerio.android.propertycard

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal open class LoadMoreScrollListener(private val loadMoreProperty: () -> Unit) : RecyclerView.OnScrollListener() {

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		val adapter = recyclerView.adapter
		if (adapter == null) {
			return
		}
		val layoutManager = recyclerView.layoutManager as? LinearLayoutManager? ?: return
		val lastVisible = layoutManager.findLastVisibleItemPosition()
		val total = adapter.itemCount
		// Load more once the list is scrolled to within two items of its end
		if (lastVisible >= total - 2) {
			// With 20 items this fires from index 18 on, on every scroll event, so the callback
			// must tolerate repeated calls.
			loadMoreProperty.invoke()
		}
	}
}

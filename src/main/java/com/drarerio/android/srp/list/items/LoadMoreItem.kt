package com.drarerio.android.srp.list.items

/**
 * The loading row that trails a result still being loaded; the list keeps one and reuses it.
 */
class LoadMoreItem : LoadingMoreItem()

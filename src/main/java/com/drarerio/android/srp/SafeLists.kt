package com.drarerio.android.srp

/**
 * The non-null items of [list]; an empty list for null.
 */
fun <T : Any> toSafeList(list: List<T?>?): List<T> = list?.filterNotNull().orEmpty()

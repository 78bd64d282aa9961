package com.drarerio.kotlincore.utils

/**
 * Null-safe collection checks.
 */
object CollectionUtils {

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()
}

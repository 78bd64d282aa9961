/*
 * Exposes Kotlin's collection null checks to Java callers as static methods. areEqual compares the
 * elements as sets, so duplicates are not counted: [a, a, b] and [a, b, b] are equal, since sizes
 * match and each contains all of the other.
 */
package com.drarerio.kotlincore.utils

/**
 * Null-safe collection checks.
 */
object CollectionUtils {

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    /** True when both are null, or both hold the same elements in any order. */
    @JvmStatic
    fun areEqual(first: Collection<*>?, second: Collection<*>?): Boolean =
        if (first == null || second == null) first === second
        else first.size == second.size && first.containsAll(second) && second.containsAll(first)
}

/** A collection with at least one element. */
fun Collection<*>?.hasItems(): Boolean = !isNullOrEmpty()

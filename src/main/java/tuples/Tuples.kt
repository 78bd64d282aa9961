/*
 * A Java-callable helper that returns a Kotlin Pair of the two values.
 */
package tuples

/**
 * Makes pairs, such as the entries of a map.
 */
object Tuples {
    @JvmStatic
    fun <A, B> pairOf(first: A, second: B): Pair<A, B> = Pair(first, second)
}

/*
 * Sets, clears and tests one bit of an int per position, so positions 0 to 31 fit.
 */
package com.drarerio.android.utils

/** One bit a position: the expanded state of a card's headers, kept in an int. */
object ExpandUtils {
    /**
     * With flags 0b0101, setting position 1 gives 0b0111, and clearing position 2 then gives
     * 0b0011.
     */
    fun setFlag(flags: Int, position: Int, set: Boolean): Int =
        if (set) flags or (1 shl position) else flags and (1 shl position).inv()

    fun isFlagSet(flags: Int, position: Int): Boolean = flags and (1 shl position) != 0
}

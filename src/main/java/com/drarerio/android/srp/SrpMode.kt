/*
 * Defines map and list display modes as bit flags; HYBRID sets both bits, and includesMode checks
 * that all of a mode's bits are set.
 */
package com.drarerio.android.srp

enum class SrpMode(val bit: Int) {
    MAP(0x02),
    LIST(0x04),
    HYBRID(MAP.bit or LIST.bit);

    fun includesMode(mode: SrpMode) = bit and mode.bit == mode.bit
}

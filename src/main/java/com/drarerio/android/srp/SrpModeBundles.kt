/*
 * Keeps the results screen mode in a Bundle as the mode's int bit, so it survives saved state;
 * reading matches the bit back against every mode.
 */
package com.drarerio.android.srp

import android.os.Bundle

private const val EXTRA_BUNDLE_SRP_MODE = "com.drarerio.android.srp_mode"

fun Bundle.getSrpMode(): SrpMode {
    // A missing key or any stored value that matches no mode's bit reads back as MAP.
    val bit = getInt(EXTRA_BUNDLE_SRP_MODE, SrpMode.MAP.bit)
    return SrpMode.values().firstOrNull { it.bit == bit } ?: SrpMode.MAP
}

fun Bundle.setSrpMode(srpMode: SrpMode) {
    putInt(EXTRA_BUNDLE_SRP_MODE, srpMode.bit)
}

package com.drarerio.android.srp

import android.os.Bundle

private const val EXTRA_BUNDLE_SRP_MODE = "com.drarerio.android.srp_mode"

fun Bundle.getSrpMode(): SrpMode {
    // A missing key or any stored value other than the LIST bit reads back as MAP.
    return when (getInt(EXTRA_BUNDLE_SRP_MODE, SrpMode.MAP.bit)) {
        SrpMode.LIST.bit -> SrpMode.LIST
        else -> SrpMode.MAP
    }
}

fun Bundle.setSrpMode(srpMode: SrpMode) {
    putInt(EXTRA_BUNDLE_SRP_MODE, srpMode.bit)
}

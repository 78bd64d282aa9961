package com.drarerio.android.srp

import java.io.Serializable

/**
 * One filter to open the filter screen with: its key and value.
 */
class Filter(val key: String, val value: String?) : Serializable

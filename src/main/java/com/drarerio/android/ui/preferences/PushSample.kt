/*
 * Reads a bundled sample payload from the app's assets as text. toString gives the name, for lists
 * that show items by their string. use closes the reader after reading, even when readText throws.
 */
package com.drarerio.android.ui.preferences

import android.content.Context

/**
 * A sample push message of the debug settings: its name and the asset file holding its payload.
 */
class PushSample(private val name: String, private val assetPath: String) {

    fun readPayload(context: Context): String =
        context.assets.open(assetPath).bufferedReader().use { it.readText() }

    override fun toString(): String = name
}

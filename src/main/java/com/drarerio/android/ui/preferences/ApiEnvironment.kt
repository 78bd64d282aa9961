package com.drarerio.android.ui.preferences

/**
 * A server environment that the debug settings name: its name, base URL and key.
 */
data class ApiEnvironment(val name: String, val url: String, val key: String)

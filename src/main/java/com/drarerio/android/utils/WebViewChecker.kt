/*
 * Probes for a usable WebView by getting the CookieManager, and treats any exception from that
 * call as no WebView.
 */
package com.drarerio.android.utils

import android.webkit.CookieManager

/**
 * Tells whether the device can show web pages: a device without a working WebView fails to
 * load its provider, which the cookie manager needs.
 */
object WebViewChecker {
    @JvmStatic
    fun isWebViewAvailable(): Boolean = try {
        CookieManager.getInstance()
        true
    } catch (e: Exception) {
        false
    }
}

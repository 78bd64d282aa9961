/*
 * Turns full http(s) URLs and relative paths into a path that starts with a slash and has no
 * trailing slash, and checks that a string parses as an http or https URL with a host.
 */
package com.drarerio.android.utils

import android.net.Uri

/**
 * URL helpers.
 */
object UrlUtils {

    /**
     * The path of [url] without a trailing slash, whether it is given as a full http(s) URL or as
     * a path; a path that does not start with "/" gets one. Null or blank gives null.
     */
    @JvmStatic
    fun normalizeUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val trimmed = url.trim()
        val path = if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            Uri.parse(trimmed).path ?: ""
        } else {
            trimmed.substringBefore('?').substringBefore('#')
        }
        val withSlash = if (path.startsWith("/")) path else "/$path"
        // For "homes/ca/?a=1" the query is cut, a leading slash is added and the trailing one is
        // trimmed, giving "/homes/ca"; a lone "/" is kept.
        return if (withSlash.length > 1) withSlash.trimEnd('/') else withSlash
    }

    /** Whether [url] is an http(s) URL with a host. */
    @JvmStatic
    fun isValid(url: String?): Boolean {
        val uri = if (url.isNullOrBlank()) null else Uri.parse(url)
        return uri != null && (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
    }
}

/*
 * Joins the non-null, non-empty parts in order with colons, so ("for sale", "srp", null, "") gives
 * "for sale:srp"; formattedName is the same string.
 */
package com.drarerio.core.analytics

/**
 * A page name of the analytics reports, made of the site section, the page and its sub-page
 * (e.g. "for sale:srp:map").
 */
class AnalyticPageName @JvmOverloads constructor(
    val siteSection: String,
    val page: String,
    val subPage: String? = null,
    val detail: String? = null
) {
    val formattedName: String
        get() = toString()

    override fun toString(): String = listOfNotNull(siteSection, page, subPage, detail)
        .filter { it.isNotEmpty() }
        .joinToString(":")
}

package com.drarerio.android.srp.list

/**
 * Text helpers for the headings of the search results list.
 */
object SrpTextFormatter {
    /** A count written in a heading template, e.g. the 120 of "120 homes". */
    val countPattern = Regex("\\d+")
}

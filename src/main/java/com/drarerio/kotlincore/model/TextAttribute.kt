/*
 * Implemented by the hyperlink attribute; a disclaimer holds a list of these over its text.
 */
package com.drarerio.kotlincore.model

/**
 * A styling of the characters from start (inclusive) to end (exclusive) of a text.
 */
interface TextAttribute {
    val start: Int
    val end: Int
}

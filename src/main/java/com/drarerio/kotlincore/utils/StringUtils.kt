/*
 * Static string checks for Java callers. Kotlin contracts let a true isNotNullOrEmpty or
 * isPresent, or a false isNullOrEmpty, smart-cast the value to non-null. Empty means length zero.
 * hasValue, isValid and isPresent also reject blank strings such as a run of spaces.
 */
package com.drarerio.kotlincore.utils

import android.view.View
import java.text.NumberFormat
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Null-safe string checks, the normalizing of keys and dollar amounts.
 */
object StringUtils {

    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isNotNullOrEmpty(value: String?): Boolean {
        contract { returns(true) implies (value != null) }
        return !value.isNullOrEmpty()
    }

    /**
     * Accepts any CharSequence, and whitespace counts as content here.
     */
    @JvmStatic
    fun isNotEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean {
        contract { returns(false) implies (value != null) }
        return value.isNullOrEmpty()
    }

    /**
     * A key as analytics and lookups use it: trimmed, lower case, with each run of blanks made
     * one underscore. Null gives "".
     */
    @JvmStatic
    fun normalizeKey(key: String?): String =
        key?.trim()?.lowercase()?.replace(Regex("\\s+"), "_") ?: ""

    /** A dollar amount with US grouping: 480000 gives "$480,000". */
    @JvmStatic
    fun dollars(amount: Long): String = "$" + NumberFormat.getIntegerInstance(Locale.US).format(amount)

    /** A string with at least one non-blank character. */
    @JvmStatic
    fun hasValue(value: String?): Boolean = isPresent(value)

    /**
     * Same test as hasValue: true only for a non-blank string.
     */
    @JvmStatic
    fun isValid(value: String?): Boolean = isPresent(value)

    /** A contact button can be tapped only where a lead can be sent. */
    @JvmStatic
    fun applyEligibility(button: View, eligible: Boolean) {
        // Only toggles enabled; the button's visibility is left unchanged.
        button.isEnabled = eligible
    }
}

/**
 * True when the string has at least one non-blank character.
 */
@OptIn(ExperimentalContracts::class)
fun isPresent(value: String?): Boolean {
    contract { returns(true) implies (value != null) }
    // A string of only spaces or tabs returns false, as does null.
    return !value.isNullOrBlank()
}

/**
 * True when the string is neither null nor empty.
 */
@OptIn(ExperimentalContracts::class)
fun String?.isNotNullOrEmpty(): Boolean {
    // The receiver form of StringUtils.isNotNullOrEmpty, with the same smart-cast contract.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}

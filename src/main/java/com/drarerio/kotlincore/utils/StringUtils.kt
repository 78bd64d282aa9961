package com.drarerio.kotlincore.utils

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Null-safe string checks and the normalizing of keys.
 */
object StringUtils {

    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isNotNullOrEmpty(value: String?): Boolean {
        contract { returns(true) implies (value != null) }
        return !value.isNullOrEmpty()
    }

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
}

/**
 * True when the string has at least one non-blank character.
 */
@OptIn(ExperimentalContracts::class)
fun isPresent(value: String?): Boolean {
    contract { returns(true) implies (value != null) }
    return !value.isNullOrBlank()
}

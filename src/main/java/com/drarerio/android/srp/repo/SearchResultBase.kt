/*
 * Defines the flag bits shared by requests and results, and the Int helpers that test and change
 * them. Each getter tests one bit of value, so a state can hold any mix of flags. For example,
 * FormCheckBoxWrapper holds 2 (SUCCESSFUL) and starts searches with 1152 (NEW_SEARCH|ANIMATE).
 */
package com.drarerio.android.srp.repo

/**
 * A set of search state flags. The high bits describe the request that produced a state, the low
 * bits what the result itself holds; ResultStateCalculator combines and shifts them.
 */
abstract class SearchResultBase(val value: Int) {

    /** The request starts a new search rather than continuing the shown one. */
    val isNewSearch: Boolean
        get() = value.hasFlag(NEW_SEARCH)

    /** The map moves to the result with an animation. */
    val shouldAnimate: Boolean
        get() = value.hasFlag(ANIMATE)

    /** One-shot flags (new search, animation) are still set and have not been consumed yet. */
    val isStale: Boolean
        get() = value.hasFlag(NEW_SEARCH) || value.hasFlag(ANIMATE)

    /** The search was made for a location, whose details are kept for later searches. */
    val isLocationSearch: Boolean
        get() = value.hasFlag(LOCATION_SEARCH)

    /** The result repeats one that was already shown. */
    val isFromCache: Boolean
        get() = value.hasFlag(FROM_CACHE)

    /** No result was shown before this request. */
    val isInitial: Boolean
        get() = value.hasFlag(INITIAL)

    /** Results are being loaded for this request. */
    val isLoadingMore: Boolean
        get() = value.hasFlag(LOADING)

    /** Another request was already running when this one started, so its progress is showing. */
    val isInProgress: Boolean
        get() = value.hasFlag(IN_PROGRESS)

    /** The result arrived from the server. */
    val isSuccessful: Boolean
        get() = value.hasFlag(SUCCESSFUL)

    /** The request changed the filters, sort or listing type of the search. */
    fun hasFilterChange(): Boolean = value.hasFlag(FILTER_CHANGE)

    /**
     * Each constant is a separate bit, so states combine them with or and never overlap. Values up
     * to 8 are result flags, and values from 128 up are request flags.
     */
    companion object {
        const val COVER_COUNT = 1
        const val SUCCESSFUL = 2
        const val TOOLBAR_VISIBLE = 8
        const val ANIMATE = 128
        const val IN_PROGRESS = 256
        const val NEW_SEARCH = 1024
        const val LOADING = 2048
        const val FROM_CACHE = 4096
        const val LOCATION_SEARCH = 8192
        const val INITIAL = 16384
        const val FILTER_CHANGE = 32768
    }
}

/** The state flags as they are, built by ResultStateCalculator. */
class ResultStateFlags(flags: Int) : SearchResultBase(flags)

/**
 * This is true only when every bit of flag is set; for example, 3200.hasFlag(2048) is true.
 * hasFlag(0) is true for any value.
 */
internal fun Int.hasFlag(flag: Int): Boolean = this and flag == flag

/**
 * Setting a bit twice changes nothing.
 */
internal fun Int.setFlag(flag: Int): Int = this or flag

/**
 * Clears only the given bits; for example, 3200.removeFlag(2048) gives 1152.
 */
internal fun Int.removeFlag(flag: Int): Int = this and flag.inv()

/** Moves result flags up into the request flags, e.g. SUCCESSFUL (2) shifted by 9 is NEW_SEARCH. */
internal fun Int.shiftBits(count: Int): Int = this shl count

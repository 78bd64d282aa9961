package com.drarerio.android.srp.repo

/**
 * A result state that a request or transition starts from: [value] holds its result flags and
 * [uniqueId] the request flags it starts a search with.
 */
abstract class ResultScrollProperties(value: Int, val uniqueId: Int) : SearchResultBase(value)

/**
 * The plain state: a successful result, searched as a new search that moves the map with an
 * animation. Used when no other state is known.
 */
object FormCheckBoxWrapper : ResultScrollProperties(
    SearchResultBase.SUCCESSFUL,
    SearchResultBase.NEW_SEARCH or SearchResultBase.ANIMATE
)

/** The result count covers the list; leaving this state drops its flag. */
object CoverCount : ResultScrollProperties(SearchResultBase.COVER_COUNT, 0)

/** The toolbar is shown over the results; leaving this state drops its flag. */
object ToolbarVisible : ResultScrollProperties(SearchResultBase.TOOLBAR_VISIBLE, 0)

package com.drarerio.android.srp.repo

/**
 * Calculates and merges the result state flags for individual [SearchReason]s.
 */
class ResultStateCalculator {

    /**
     * Converts a [SearchReason] into the matching [RequestState].
     */
    fun createRequestState(
        reason: SearchReason,
        previousResultState: SearchResultBase?,
        latestResultState: SearchResultBase?
    ): RequestState {
        // A null latest state falls back to FormCheckBoxWrapper, so the branches below never see
        // null.
        val state = latestResultState ?: FormCheckBoxWrapper
        val initialFlags = when (reason) {
            is SwipeSearchReason -> combineFlags(previousResultState, state)
            is SearchResultReason -> reason.resultCount.value
            is RequestStateReason -> reason.requestState.uniqueId
            is SearcherCompletionReason -> if (previousResultState != null) {
                previousResultState.value
            } else {
                // With no previous state, the flags come from the shifted latest state, with INITIAL
                // added.
                shiftToFlags(state.value).setFlag(SearchResultBase.INITIAL)
            }
            is NeighborhoodSearchCallback -> FormCheckBoxWrapper.uniqueId.setFlag(SearchResultBase.LOCATION_SEARCH)
            is SearchCallback -> SearchResultBase.NEW_SEARCH
                    .setFlag(SearchResultBase.ANIMATE)
        }

        // Whatever the reason, flag FROM_CACHE from the previous state is carried over by the private
        // overload below.
        val newState = if (previousResultState != null) {
            initialFlags.setFlag(previousResultState)
        } else {
            initialFlags
        }
        return RequestState(newState)
    }

    /**
     * Merges the flags of [requestState] and [newState] into a new result state.
     */
    fun createResultState(requestState: RequestState, newState: ResultScrollProperties): SearchResultBase {
        return ResultStateFlags(requestState.uniqueId.setFlag(newState.value))
    }

    /**
     * Removes the flag that belongs to [fromState] from [resultState].
     */
    fun applyTransition(resultState: SearchResultBase, fromState: ResultScrollProperties): SearchResultBase {
        var resultFlags = resultState.value
        // Only CoverCount and ToolbarVisible drop a flag; any other state returns the same flags
        // in a new object.
        if (fromState is CoverCount) {
            resultFlags = resultFlags.removeFlag(SearchResultBase.COVER_COUNT)
        } else if (fromState is ToolbarVisible) {
            resultFlags = resultFlags.removeFlag(SearchResultBase.TOOLBAR_VISIBLE)
        }
        return ResultStateFlags(resultFlags)
    }

    /**
     * Returns a new result state with the flags NEW_SEARCH and ANIMATE removed.
     */
    fun withDefaultFlags(resultState: SearchResultBase): SearchResultBase =
            ResultStateFlags(resultState.value
                    .removeFlag(SearchResultBase.NEW_SEARCH)
                    .removeFlag(SearchResultBase.ANIMATE))

    /**
     * The previous state wins when present; the latest state is shifted only as a fallback. FROM_CACHE
     * is always set and INITIAL always removed.
     */
    private fun combineFlags(previousResultState: SearchResultBase?, latestResultState: SearchResultBase): Int =
            (previousResultState?.value ?: shiftToFlags(latestResultState.value))
                    .setFlag(SearchResultBase.FROM_CACHE)
                    .removeFlag(SearchResultBase.INITIAL)

    private fun shiftToFlags(flags: Int) = flags.shiftBits(9)

    /**
     * Carries flag FROM_CACHE over when it is set on [resultState].
     */
    private fun Int.setFlag(resultState: SearchResultBase): Int =
            if (resultState.value.hasFlag(SearchResultBase.FROM_CACHE)) {
                this.setFlag(SearchResultBase.FROM_CACHE)
            } else {
                this
            }
}

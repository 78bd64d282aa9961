package com.drarerio.android.srp.repo

/**
 * Wraps a SearchResultBase so it can be emitted as a loading state.
 */
class RequestStateResult(val requestState: SearchResultBase) : SearchLoadingState()

package com.drarerio.android.srp.repo

/**
 * The loading state of the search repository.
 */
abstract class SearchLoadingState

/**
 * The request with [requestState] has ended, with a result or an error.
 */
class SearchLoadingDone(requestState: SearchResultBase) : RequestStateResult(requestState)

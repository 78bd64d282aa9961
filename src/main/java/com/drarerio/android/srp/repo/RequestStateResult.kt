/*
 * Loading state that carries a SearchResultBase as its request state.
 */
package com.drarerio.android.srp.repo

open class RequestStateResult(val requestState: SearchResultBase) : SearchLoadingState()

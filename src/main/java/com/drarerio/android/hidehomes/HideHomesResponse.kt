/*
 * isSuccessful and isSuccess give the same answer: true only when no error code is set.
 */
package com.drarerio.android.hidehomes

/**
 * The answer to hiding (or showing again) the home [typedHomeId]; [errorCode] is null on success.
 */
class HideHomesResponse(val typedHomeId: String, val errorCode: HideHomesErrorCode?) {

    val isSuccessful: Boolean
        get() = errorCode == null

    fun isSuccess(): Boolean = isSuccessful
}

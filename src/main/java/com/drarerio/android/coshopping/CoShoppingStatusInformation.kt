package com.drarerio.android.coshopping

/**
 * The outcome of a co-shopping request: success, or the server's message.
 */
data class CoShoppingStatusInformation(val isSuccess: Boolean, val message: String?)

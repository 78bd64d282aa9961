/*
 * An email plus a status string such as toUserStatusType returns.
 */
package com.drarerio.android.network.api.params

class ResetPasswordInput(val email: String, val userStatusType: String)

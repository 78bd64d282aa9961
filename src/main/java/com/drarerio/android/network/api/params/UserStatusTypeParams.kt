package com.drarerio.android.network.api.params

/**
 * The user status type that a password reset names: a user who signs in with a password, or one
 * who signed in only through Facebook or Google and has no password yet.
 */
fun toUserStatusType(authType: String?): String =
    if (authType == null || authType == "email") "PASSWORD_USER" else "SOCIAL_USER"

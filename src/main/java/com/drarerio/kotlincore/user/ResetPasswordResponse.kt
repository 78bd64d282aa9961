package com.drarerio.kotlincore.user

/**
 * The outcome of a password reset: success, or the server's message about the email.
 */
class ResetPasswordResponse(val isSuccess: Boolean, val errorMessage: String?)

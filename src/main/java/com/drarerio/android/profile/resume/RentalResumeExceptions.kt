/*
 * The exceptions that RentalResumeFragmentViewModel puts into its failed Results for a refused
 * token and for a refused field value.
 */
package com.drarerio.android.profile.resume

/** The server no longer knows the user's token: the user must sign in again. */
class ReloginRequiredException : Exception()

/** The server refused the value of one field, with its message. */
class FieldValidationException(val fieldError: FieldError) : Exception(fieldError.message) {
    class FieldError(val fieldName: String, val message: String?)
}

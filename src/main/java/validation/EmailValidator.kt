/*
 * Null is invalid; surrounding whitespace is trimmed before the platform's email pattern must
 * match the whole text.
 */
package validation

import android.util.Patterns

object EmailValidator {
    @JvmStatic
    fun isValid(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}

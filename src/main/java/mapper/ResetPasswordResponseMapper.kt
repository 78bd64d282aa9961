/*
 * Maps the reset mutation's data to a success flag and an error message; a missing result counts
 * as a failure with no message.
 */
package mapper

import com.drarerio.android.network.ResetPasswordMutation
import com.drarerio.kotlincore.user.ResetPasswordResponse

class ResetPasswordResponseMapper {
    fun map(data: ResetPasswordMutation.Data): ResetPasswordResponse =
        ResetPasswordResponse(data.resetPassword?.success == true, data.resetPassword?.errorMessage)
}

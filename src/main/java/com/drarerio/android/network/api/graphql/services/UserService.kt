package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.ResetPasswordMutation
import com.drarerio.android.network.api.params.ResetPasswordInput
import com.drarerio.android.network.internal.graphql.GqlCall

/**
 * The account operations of the GraphQL endpoint.
 */
fun resetPassword(input: ResetPasswordInput): GqlCall<ResetPasswordMutation.Data> =
    GqlCall(ResetPasswordMutation.OPERATION, ResetPasswordMutation.QUERY,
        mapOf("input" to mapOf("email" to input.email, "userStatusType" to input.userStatusType)),
        ResetPasswordMutation::Data)

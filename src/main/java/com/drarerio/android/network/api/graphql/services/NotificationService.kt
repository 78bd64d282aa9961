/*
 * Builds the mark-read mutation call. The id list is wrapped in an org.json JSONArray so that it
 * goes out as a JSON array, which is empty when the list is empty.
 */
package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.MarkNotificationsReadMutation
import com.drarerio.android.network.internal.graphql.GqlCall
import org.json.JSONArray

/**
 * The notification operations.
 */
object NotificationService {

    @JvmStatic
    fun markNotificationsRead(ids: List<String>): GqlCall<MarkNotificationsReadMutation.Data> =
        GqlCall(MarkNotificationsReadMutation.OPERATION, MarkNotificationsReadMutation.QUERY,
            mapOf("ids" to JSONArray(ids)), MarkNotificationsReadMutation::Data)
}

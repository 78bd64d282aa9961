/*
 * Builds the lead form query call, sending the form URL as url and parsing with
 * LeadFormQuery.Data. JvmStatic exposes it statically to Java.
 */
package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.LeadFormQuery
import com.drarerio.android.network.internal.graphql.GqlCall

/** The lead form of a home, by its URL. */
object LeadFormServiceWrapper {
    @JvmStatic
    fun getLeadForm(leadFormUrl: String): GqlCall<LeadFormQuery.Data> =
        GqlCall(LeadFormQuery.OPERATION, LeadFormQuery.QUERY, mapOf("url" to leadFormUrl), LeadFormQuery::Data)
}

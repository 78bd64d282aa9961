package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.DeleteSavedSearchMutation
import com.drarerio.android.network.SaveSearchMutation
import com.drarerio.android.network.SavedSearchStatusQuery
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.internal.graphql.GqlCall

/**
 * The saved-search operations: whether a search URL is saved, saving one, deleting one.
 */
object SavedSearchesService {

    fun savedSearchStatus(url: String): GqlCall<SavedSearchStatusQuery.Data> =
        GqlCall(SavedSearchStatusQuery.OPERATION, SavedSearchStatusQuery.QUERY, mapOf("url" to url),
            SavedSearchStatusQuery::Data)

    fun saveSearch(name: String?, url: String, filters: SearchFilters?): GqlCall<SaveSearchMutation.Data> =
        GqlCall(SaveSearchMutation.OPERATION, SaveSearchMutation.QUERY,
            mapOf("name" to name, "url" to url, "searchDetails" to jsonInput(filters)),
            SaveSearchMutation::Data)

    fun deleteSavedSearch(url: String?, searchIdentifier: String?): GqlCall<DeleteSavedSearchMutation.Data> =
        GqlCall(DeleteSavedSearchMutation.OPERATION, DeleteSavedSearchMutation.QUERY,
            mapOf("url" to url, "searchIdentifier" to searchIdentifier), DeleteSavedSearchMutation::Data)
}

/*
 * Builds a GqlCall for each saved-search operation from the matching OPERATION, QUERY, variables
 * map and parser. Optional arguments stay in the map as null values, and filters go through
 * jsonInput so that absent filters become JSON null. Unlike the others, savedSearches has its
 * query written inline and uses a lambda parser that builds the shared fragment directly.
 */
package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.DeleteSavedSearchMutation
import com.drarerio.android.network.RemoveSavedSearchMutation
import com.drarerio.android.network.SaveSearchBySearchDetailsMutation
import com.drarerio.android.network.SaveSearchMutation
import com.drarerio.android.network.SavedSearchStatusQuery
import com.drarerio.android.network.UpdateSaveSearchMutation
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.params.SavedSearchNotificationFrequency
import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment
import com.drarerio.android.network.internal.graphql.GqlCall

/**
 * The saved-search operations: whether a search URL is saved, saving one, deleting one; the
 * saved searches of the user, saving by details, renaming and removing one.
 */
object SavedSearchesService {

    fun savedSearchStatus(url: String): GqlCall<SavedSearchStatusQuery.Data> =
        GqlCall(SavedSearchStatusQuery.OPERATION, SavedSearchStatusQuery.QUERY, mapOf("url" to url),
            SavedSearchStatusQuery::Data)

    /**
     * name may be null and url is required by the mutation. Filters become searchDetails through
     * jsonInput.
     */
    fun saveSearch(name: String?, url: String, filters: SearchFilters?): GqlCall<SaveSearchMutation.Data> =
        GqlCall(SaveSearchMutation.OPERATION, SaveSearchMutation.QUERY,
            mapOf("name" to name, "url" to url, "searchDetails" to jsonInput(filters)),
            SaveSearchMutation::Data)

    /**
     * Either url or searchIdentifier may be null, and both keys are always put in the map, null or
     * not.
     */
    fun deleteSavedSearch(url: String?, searchIdentifier: String?): GqlCall<DeleteSavedSearchMutation.Data> =
        GqlCall(DeleteSavedSearchMutation.OPERATION, DeleteSavedSearchMutation.QUERY,
            mapOf("url" to url, "searchIdentifier" to searchIdentifier), DeleteSavedSearchMutation::Data)

    fun savedSearches(): GqlCall<SavedSearchWithSearchDetailsResponseFragment> =
        GqlCall("SavedSearches", "query SavedSearches { savedSearches { ...SavedSearchWithSearchDetailsResponseFragment } } "
            + SavedSearchWithSearchDetailsResponseFragment.FRAGMENT, emptyMap<String, Any>()) {
            // getJSONObject throws JSONException when savedSearches is missing or is not an
            // object, whereas the Data classes would yield null instead.
            SavedSearchWithSearchDetailsResponseFragment(it.getJSONObject("savedSearches"))
        }

    fun saveSearchBySearchDetails(url: String, filters: SearchFilters?): GqlCall<SaveSearchBySearchDetailsMutation.Data> =
        GqlCall(SaveSearchBySearchDetailsMutation.OPERATION, SaveSearchBySearchDetailsMutation.QUERY,
            mapOf("url" to url, "searchDetails" to jsonInput(filters)), SaveSearchBySearchDetailsMutation::Data)

    /**
     * frequency is sent as its name string, or as null when no frequency is given. A null title or
     * searchId still appears as a key.
     */
    fun updateSaveSearch(savedSearchId: String, searchId: String?, title: String?,
                         frequency: SavedSearchNotificationFrequency?): GqlCall<UpdateSaveSearchMutation.Data> =
        GqlCall(UpdateSaveSearchMutation.OPERATION, UpdateSaveSearchMutation.QUERY,
            mapOf("savedSearchId" to savedSearchId, "searchId" to searchId, "title" to title, "frequency" to frequency?.name),
            UpdateSaveSearchMutation::Data)

    /**
     * The map key savedSearchResultId matches this mutation's variable, unlike the
     * searchIdentifier key that deleteSavedSearch uses.
     */
    fun removeSavedSearch(url: String?, savedSearchResultId: String?): GqlCall<RemoveSavedSearchMutation.Data> =
        GqlCall(RemoveSavedSearchMutation.OPERATION, RemoveSavedSearchMutation.QUERY,
            mapOf("url" to url, "savedSearchResultId" to savedSearchResultId), RemoveSavedSearchMutation::Data)
}

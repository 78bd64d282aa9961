/*
 * A search result is mappable only when its source matches SearchRepoFilter and
 * CollectionUtils.hasItems reports homes in its data.
 */
package com.drarerio.android.srp.map.states

import com.drarerio.android.srp.repo.SearchRepoFilter
import com.drarerio.android.srp.repo.SearchResult
import com.drarerio.kotlincore.utils.CollectionUtils

internal val SearchResult.isMappableResult: Boolean
    get()
    {
        if (!source.matches(SearchRepoFilter)) return false

        return CollectionUtils.hasItems(data.homes)
    }

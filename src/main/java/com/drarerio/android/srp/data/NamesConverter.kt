/*
 * Copies a search result's five name and template fields into SrpNamesModel unchanged, so a
 * missing text stays null instead of empty.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Maps a result's names; no names give null.
 */
class NamesConverter {
    fun convert(names: SearchResultFragment.Names?): SrpNamesModel? = names?.let {
        SrpNamesModel(it.displayName, it.title, it.headingTemplate, it.summaryTemplate, it.searchNameSuggestion)
    }
}

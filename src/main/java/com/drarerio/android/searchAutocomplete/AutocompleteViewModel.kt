package com.drarerio.android.searchAutocomplete

import androidx.lifecycle.ViewModel

/**
 * The location autocomplete state that a results list keeps for as long as it lives.
 */
class AutocompleteViewModel : ViewModel()

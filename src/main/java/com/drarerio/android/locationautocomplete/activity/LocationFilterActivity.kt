package com.drarerio.android.locationautocomplete.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.drarerio.android.R
import com.drarerio.android.activity.base.BaseActivity
import com.drarerio.android.locationautocomplete.LocationSuggestionModel
import com.drarerio.android.locationautocomplete.LocationSuggestionService
import com.drarerio.android.network.Callback
import com.drarerio.android.network.exceptions.AuthFailureException
import com.drarerio.android.srp.createCurrentLocationIntent
import com.drarerio.android.srp.createFreeTextIntent
import com.drarerio.android.srp.createLocationSuggestionIntent

/**
 * Picks where to search: the user types a place and gets suggestions from the server, or takes
 * the current location, or submits the typed text as it is. The pick goes to the main screen's
 * search and this screen closes.
 */
class LocationFilterActivity : BaseActivity() {
    private lateinit var input: EditText
    private lateinit var adapter: ArrayAdapter<LocationSuggestionModel>
    private val handler = Handler(Looper.getMainLooper())
    private var latestQuery = ""
    private val fetchSuggestions = Runnable { requestSuggestions(latestQuery) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_filter)
        input = findViewById(R.id.location_filter_input)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        findViewById<ListView>(R.id.location_filter_suggestions).apply {
            adapter = this@LocationFilterActivity.adapter
            setOnItemClickListener { _, _, position, _ -> onSuggestionPicked(this@LocationFilterActivity.adapter.getItem(position)) }
        }
        findViewById<View>(R.id.location_filter_current_location).setOnClickListener { onCurrentLocationPicked() }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = onTextTyped(s?.toString().orEmpty())
        })
        input.setOnEditorActionListener { _, actionId, event ->
            val isEnter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || isEnter) {
                onFreeTextSubmitted(input.text.toString())
                true
            } else {
                false
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(fetchSuggestions)
        super.onDestroy()
    }

    /** Asks the server once the typing pauses; an empty text clears the list. */
    private fun onTextTyped(text: String) {
        latestQuery = text.trim()
        handler.removeCallbacks(fetchSuggestions)
        if (latestQuery.isEmpty()) {
            adapter.clear()
        } else {
            handler.postDelayed(fetchSuggestions, TYPING_PAUSE_MS)
        }
    }

    private fun requestSuggestions(query: String) {
        LocationSuggestionService.suggestLocations(query).enqueue(object : Callback<List<LocationSuggestionModel>> {
            override fun onResponse(response: List<LocationSuggestionModel>?) {
                // An answer for text that has since changed is dropped.
                if (isFinishing || query != latestQuery) return
                adapter.clear()
                adapter.addAll(response.orEmpty())
            }

            override fun onError(throwable: Throwable?) = Unit

            override fun onAuthErrorRequiringLogin(exception: AuthFailureException?) = Unit
        })
    }

    private fun onSuggestionPicked(suggestion: LocationSuggestionModel?) {
        suggestion ?: return
        startActivity(createLocationSuggestionIntent(this, suggestion))
        finish()
    }

    private fun onCurrentLocationPicked() {
        startActivity(createCurrentLocationIntent(this))
        finish()
    }

    private fun onFreeTextSubmitted(text: String) {
        val freeText = text.trim()
        if (freeText.isEmpty()) return
        startActivity(createFreeTextIntent(this, freeText))
        finish()
    }

    private companion object {
        const val TYPING_PAUSE_MS = 300L
    }
}

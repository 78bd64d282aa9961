package com.drarerio.android.homedetail

import android.content.Intent
import android.os.Parcelable

/**
 * Stores the home detail input model on an intent and reads it back.
 */
object HomeDetailIntents {
    private const val EXTRA_INPUT_MODEL = "com.drarerio.android.homedetail.input_model"

    @JvmStatic
    fun putInputModel(intent: Intent, inputModel: HomeDetailInputModel) {
        intent.putExtra(EXTRA_INPUT_MODEL, inputModel)
    }

    /** The stored model, or null when the intent carries none. */
    @JvmStatic
    fun getInputModel(intent: Intent?): HomeDetailInputModel? =
        intent?.getParcelableExtra<Parcelable>(EXTRA_INPUT_MODEL) as? HomeDetailInputModel
}

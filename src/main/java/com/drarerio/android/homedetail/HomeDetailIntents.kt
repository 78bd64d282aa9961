/*
 * putInputModel stores any HomeDetailInputModel under one key, and getInputModel reads it back,
 * falling back to a numeric property id. For example, an intent with no model and the int 42 under
 * the property id extra gives HomeDetailPropertyIdInputModel(42). A non-number under both id keys
 * gives null.
 */
package com.drarerio.android.homedetail

import android.content.Intent
import android.os.Parcelable
import com.drarerio.android.core.constant.DrarerioBundle

/**
 * Stores the home detail input model on an intent and reads it back.
 */
object HomeDetailIntents {
    private const val EXTRA_INPUT_MODEL = "com.drarerio.android.homedetail.input_model"
    private const val EXTRA_PROPERTY_ID = "com.drarerio.android.bundle.propertyId"

    /**
     * JvmStatic lets Java call these as static methods.
     */
    @JvmStatic
    fun putInputModel(intent: Intent, inputModel: HomeDetailInputModel) {
        intent.putExtra(EXTRA_INPUT_MODEL, inputModel)
    }

    /**
     * The stored model; else, for an intent of the older screens, the home of its property id
     * extra (a long, or an int; under either name the older screens give it); null when the intent
     * carries neither.
     */
    @JvmStatic
    fun getInputModel(intent: Intent?): HomeDetailInputModel? =
        intent?.getParcelableExtra<Parcelable>(EXTRA_INPUT_MODEL) as? HomeDetailInputModel
            ?: (intent?.extras?.get(EXTRA_PROPERTY_ID) as? Number ?: intent?.extras?.get(DrarerioBundle.PROPERTY_ID) as? Number)
                ?.let { HomeDetailPropertyIdInputModel(it.toLong()) }
}

package com.drarerio.android.utils

import android.view.View
import androidx.annotation.StringRes

/** A string resource in the view's context. */
fun View.getStringResource(@StringRes id: Int): String = context.getString(id)

package com.drarerio.android.homedetail

import android.os.Parcelable

/**
 * What the home detail screen is opened for; it travels in the launching intent.
 */
abstract class HomeDetailInputModel : Parcelable

package com.drarerio.kotlincore.property

import java.io.Serializable

/**
 * A home's 3D tour page, which the gallery shows in its tour tab.
 */
class HomeDetail3DTourModel(val url: String?) : Serializable

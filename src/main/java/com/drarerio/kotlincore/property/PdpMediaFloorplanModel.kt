package com.drarerio.kotlincore.property

import java.io.Serializable

/**
 * A home's interactive floor plan page, which the gallery shows in its floor plan tab.
 */
class PdpMediaFloorplanModel(val url: String?) : Serializable

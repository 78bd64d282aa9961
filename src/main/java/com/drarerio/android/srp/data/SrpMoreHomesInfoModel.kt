package com.drarerio.android.srp.data

/**
 * A card pointing at more homes: its type, title, body and button text (each may be empty).
 */
class SrpMoreHomesInfoModel(val type: SrpMoreHomesType, val title: String, val body: String, val ctaText: String)

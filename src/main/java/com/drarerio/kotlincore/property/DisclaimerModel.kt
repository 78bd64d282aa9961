package com.drarerio.kotlincore.property

import com.drarerio.kotlincore.model.TextAttribute

/**
 * A disclaimer text with the attributes (such as links) over parts of it.
 */
class DisclaimerModel(val text: String, val attributes: List<TextAttribute>)

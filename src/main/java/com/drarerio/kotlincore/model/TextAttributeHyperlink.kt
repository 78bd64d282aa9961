package com.drarerio.kotlincore.model

/**
 * A link over part of a text, with the color, underline and weight it is drawn with (a color of 0
 * keeps the text's color).
 */
class TextAttributeHyperlink(
    override val start: Int,
    override val end: Int,
    val url: String,
    var color: Int = 0,
    var isUnderlined: Boolean = true,
    var isBold: Boolean = false
) : TextAttribute

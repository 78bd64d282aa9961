package com.drarerio.kotlincore.property

/**
 * The words that describe a home's type (such as "Single Family Home").
 */
class TypeDescription(val text: String)

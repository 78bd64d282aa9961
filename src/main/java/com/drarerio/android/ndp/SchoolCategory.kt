/*
 * As a data class, two categories are equal when both their type and their title match.
 */
package com.drarerio.android.ndp

/**
 * A level of schools (elementary, middle, high) with the title its tab shows; a category without
 * a title shows its type's name.
 */
data class SchoolCategory(val type: Type, val title: String?) {
    enum class Type { ELEMENTARY, MIDDLE, HIGH }
}

/*
 * Lists the kinds of more-homes card. from compares the server's type string with the constant
 * names exactly, case included, and a null string matches none of them.
 */
package com.drarerio.android.srp.data

/**
 * Where more homes are: in the other listing type's search of the same place, or nearby.
 */
enum class SrpMoreHomesType {
    MORE_HOMES_IN_ALT_SEARCH,
    MORE_HOMES_NEARBY;

    companion object {
        /** The type of the given name, or null for none or an unknown one. */
        fun from(name: String?): SrpMoreHomesType? = values().firstOrNull { it.name == name }
    }
}

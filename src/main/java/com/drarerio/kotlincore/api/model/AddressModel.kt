package com.drarerio.kotlincore.api.model

/** A home's address as one line of text. */
class AddressModel(val formattedAddress: String?)

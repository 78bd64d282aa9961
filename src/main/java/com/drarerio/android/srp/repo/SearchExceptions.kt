package com.drarerio.android.srp.repo

/** The server did not recognise the searched location. */
class InvalidLocationException : Exception("Invalid location")

/** The searched area is too large to search. */
class LocationTooWideException : Exception("Location too wide")

/** The server gave no result and no known error for the search. */
class LocationUnknownException : Exception("Location unknown")

/** The search found no homes. */
class NoResultException : Exception("No result")

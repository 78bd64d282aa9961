/*
 * Error kinds for profile details, from invalid fields to missing or invalid credentials, plus an
 * UNKNOWN value.
 */
package com.drarerio.android.profile.details;

public enum ProfileDetailsError {
  INVALID_PASSWORD,
  INVALID_PHONE_NUMBER,
  MISSING_CREDENTIALS,
  INVALID_EMAIL,
  INVALID_NAME,
  INVALID_LOCATION,
  INVALID_CREDENTIALS,
  UNKNOWN;

  private static final kotlin.enums.EnumEntries<ProfileDetailsError> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

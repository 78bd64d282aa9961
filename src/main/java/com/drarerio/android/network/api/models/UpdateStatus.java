/*
 * Any non-null value is one of these two offer kinds.
 */
package com.drarerio.android.network.api.models;

/**
 * Which update the server offers.
 */
public enum UpdateStatus {
    UPDATE_AVAILABLE,
    UPDATE_AVAILABLE_WITH_UNSUPPORTED_OS
}

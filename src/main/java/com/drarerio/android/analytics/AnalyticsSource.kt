/*
 * The analytics source enum, whose only value is SRP.
 */
package com.drarerio.android.analytics

/**
 * The screen an analytics event comes from.
 */
enum class AnalyticsSource {
    SRP
}

/*
 * Reads the platform's Android id through the application instance, and keeps a random UUID in
 * private preferences as the install id.
 */
package com.drarerio.kotlincore.utils

import android.content.Context
import android.provider.Settings
import com.drarerio.core.CoreApplication
import java.util.UUID

/**
 * The device id (Android id) and a per-install id made on first use.
 */
object DeviceIdUtils {
    @JvmStatic
    fun getDeviceId(): String? =
        Settings.Secure.getString(CoreApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)

    @JvmStatic
    fun getInstallationId(context: Context): String {
        val preferences = context.getSharedPreferences("installation", Context.MODE_PRIVATE)
        // The first call generates a UUID and stores it with apply(), which writes asynchronously;
        // later calls return the stored value.
        return preferences.getString("installation_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("installation_id", it).apply() }
    }
}

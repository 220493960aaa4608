/*
 * Holds device and app identifiers. setup fills only deviceId and versionCode, and each read is
 * wrapped in runCatching, so a failure leaves null or 0 instead of throwing.
 */
package com.velvovik.internal.services

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.Settings
import com.velvovik.internal.impl.MediationManagerBuilder

/** Device id, app version and the device's addresses and region. */
class DeviceInfo {
    @JvmField var deviceId: String? = null
    @JvmField var versionCode = 0L
    @JvmField var ipv4: String? = null
    @JvmField var ipv6: String? = null
    @JvmField var countryIso3: String? = null
    @JvmField var region: String? = null

    @SuppressLint("HardwareIds")
    fun setup(builder: MediationManagerBuilder, app: Application) {
        deviceId = runCatching { Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull()
        versionCode = runCatching {
            val info = app.packageManager.getPackageInfo(app.packageName, 0)
            // longVersionCode exists from API 28; earlier releases only expose the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        }.getOrDefault(0L)
    }
}

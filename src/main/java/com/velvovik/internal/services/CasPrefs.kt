@file:JvmName("CasPrefs")

package com.velvovik.internal.services

import android.content.Context
import android.content.SharedPreferences

/** The SDK's own preferences file. */
fun casPrefs(context: Context): SharedPreferences =
    context.getSharedPreferences("com.velvovik.prefs", Context.MODE_PRIVATE)

/** Adds format flags to the saved mask of formats in use. */
fun saveAdTypes(prefs: SharedPreferences, flags: Int) {
    prefs.edit().putInt("using_ad_formats", prefs.getInt("using_ad_formats", 0) or flags).apply()
}

/** Adds banner size flags to the saved mask of sizes in use. */
fun saveBannerSizes(prefs: SharedPreferences, flags: Int) {
    prefs.edit().putInt("using_banner_size", prefs.getInt("using_banner_size", 0) or flags).apply()
}

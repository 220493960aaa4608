@file:JvmName("InternalUtils")

package com.velvovik.internal

import ads.AdSize
import android.view.View
import android.view.ViewGroup

/** Storage name of a manager's config. */
fun configCacheKey(managerId: String): String = "ads_config_" + managerId.replace(Regex("[^A-Za-z0-9]"), "_")

/** One bit per banner size: 1 banner, 2 leaderboard, 4 medium rectangle, 8 adaptive. */
fun bannerSizeFlag(size: AdSize): Int = when {
    size.mode != 0 -> 8
    size.height >= 250 -> 4
    size.height >= 90 -> 2
    else -> 1
}

fun removeFromParent(view: View) {
    (view.parent as? ViewGroup)?.removeView(view)
}

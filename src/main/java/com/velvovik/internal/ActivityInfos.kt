/*
 * Reads the manifest entry of the Activity's own component, requesting no extra flags.
 */
package com.velvovik.internal

import android.app.Activity
import android.content.pm.ActivityInfo

object ActivityInfos {
    @JvmStatic
    fun getActivityInfo(activity: Activity): ActivityInfo =
        activity.packageManager.getActivityInfo(activity.componentName, 0)
}

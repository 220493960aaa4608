@file:JvmName("InternalUtils")

package com.velvovik.internal

import ads.AdSize
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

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

/** Shows [content] full screen in a dialog with a Close button; [onDismiss] runs when it closes. */
fun showCloseDialog(activity: Activity, content: View, onDismiss: () -> Unit) {
    val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val layout = LinearLayout(activity)
    layout.orientation = LinearLayout.VERTICAL
    layout.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    val close = Button(activity)
    close.text = "Close"
    close.setOnClickListener { dialog.dismiss() }
    layout.addView(close)
    dialog.setContentView(layout)
    dialog.setOnDismissListener { onDismiss() }
    dialog.show()
}

package com.velvovik.internal.integration

import ads.AdType
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.mediation.NetworkUnitConfig
import com.velvovik.mediation.AdAgent

/**
 * The mock ad shown in mock mode: a full-screen dialog naming the format, with a Close button. A
 * rewarded mock marks the reward before it closes.
 */
internal class IntegrationAgent(
    activity: Activity,
    private val controller: MediationRequest,
    manager: ManagerImpl
) : AdAgent(controller.getTypeName()) {

    init {
        attach(controller.waterfall, 0.0, NetworkUnitConfig("Integration"))
        errorCode = -1
    }

    override fun showContent(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(activity)
        text.text = "Test ${controller.type.name} Ad"
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.WHITE)
        layout.addView(text, LinearLayout.LayoutParams(-1, 0, 1f))
        val close = Button(activity)
        close.text = "Close"
        close.setOnClickListener { dialog.dismiss() }
        layout.addView(close)
        dialog.setContentView(layout)
        dialog.setOnDismissListener {
            if (controller.type == AdType.Rewarded) setContentFlag()
            scheduleCloseCheck()
        }
        dialog.show()
        notifyDisplayed()
    }

    override fun destroyAd() {
    }
}

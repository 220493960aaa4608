package com.velvovik.internal.integration

import ads.AdType
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.showCloseDialog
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
        val text = TextView(activity)
        text.text = "Test ${controller.type.name} Ad"
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.WHITE)
        showCloseDialog(activity, text) {
            if (controller.type == AdType.Rewarded) setContentFlag()
            scheduleCloseCheck()
        }
        notifyDisplayed()
    }

    override fun destroyAd() {
    }
}

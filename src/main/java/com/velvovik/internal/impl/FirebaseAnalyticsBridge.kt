/*
 * Finds the FirebaseAnalytics class through reflection when constructed. It gets that class's
 * instance for the application and resolves its logEvent(String, Bundle) method. Construction
 * throws if the class or either method cannot be found, or if getInstance returns null.
 */
package com.velvovik.internal.impl

import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.reflect.Method

internal class FirebaseAnalyticsBridge(application: Application) {

    val analyticsInstance: Any
    val logEventMethod: Method

    init {
        val firebaseAnalyticsClass =
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics")

        val getInstanceMethod = firebaseAnalyticsClass.getMethod(
            "getInstance", Context::class.java
        )
        analyticsInstance = getInstanceMethod.invoke(null, application)!!

        logEventMethod = firebaseAnalyticsClass.getMethod(
            "logEvent", String::class.java, Bundle::class.java
        )
    }
}

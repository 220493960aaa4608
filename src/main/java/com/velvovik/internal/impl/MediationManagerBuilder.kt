/*
 * Gathers ad SDK configuration in public mutable fields and turns it into an AdManager in build.
 * build first decides whether it is running in the app's main process by matching the current pid
 * against the running app processes. In any other process it turns off debug mode, lets a named
 * network adapter run its second-process setup, and returns a SecondProcessConfig without further
 * checks. In the main process it stores the context service on the builder and in ServiceRegistry,
 * then rejects an empty casId. It returns a manager already registered under that casId, or else
 * builds a new ManagerImpl from this builder.
 */
package com.velvovik.internal.impl

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import com.velvovik.internal.services.AdapterFactory
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.ContextService
import com.velvovik.internal.ErrorLog
import ads.AdManager
import ads.ConsentFlow
import ads.InitListener

class MediationManagerBuilder {

    @JvmField var mediationAgent: ContextService? = null
    @JvmField var listener: InitListener? = null
    @JvmField var casId = ""
    @JvmField var adTypes: Int = 7
    @JvmField var extraInfo = ""
    @JvmField var properties = HashMap<String, String>()
    @JvmField var consentFlow: ConsentFlow? = null

    fun build(mediationAgent: ContextService): AdManager {
        val context = mediationAgent.requireContext()
        // Treated as the main process when the current process is not listed or the check fails
        val isMainProcess = try {
            val myPid = Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = manager.runningAppProcesses.firstOrNull { it.pid == myPid }
            // The main process is the one whose name equals the package name. A process named
            // "pkg:remote" therefore counts as secondary when the package is "pkg".
            if (info != null) context.packageName == info.processName else true
        } catch (e: Throwable) {
            ErrorLog.logError(e, "Check main process error:: ", e)
            true
        }
        if (!isMainProcess) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\n" +
                        "The second process could be created by services such as Yandex App Metric.\n" +
                        "The code in the Application.onCreate() method runs for each processes.\n" +
                        "Make sure the third party libraries is initialized in the main process only."
            )
            ServiceRegistry.debugMode = false

            // Missing adapter classes are ignored silently. Any other failure is logged, and the
            // second-process config is still returned.
            try {
                AdapterFactory.getNetworkAdapter("Yandex")
                    ?.initMainFromSecondProcess(context)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            } catch (e: Throwable) {
                ErrorLog.logError(e, "Init second process: ", e)
            }

            return SecondProcessConfig(casId)
        }

        // Stored before the casId check, so a build that throws on an empty casId still leaves the
        // context service registered.
        this.mediationAgent = mediationAgent
        ServiceRegistry.contextService = mediationAgent

        if (casId.isEmpty()) {
            val message =
                "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
            Log.e("CAS.AI", message)
            throw RuntimeException(message)
        }

        // The registry entry is read through get(). A missing entry and a null result both lead to
        // a new ManagerImpl.
        val instance = ServiceRegistry.managers[casId]?.get()
        if (instance != null) {
            if (ServiceRegistry.debugMode)
                Log.d(
                    "CAS.AI",
                    "MediationManager with ID $casId already initialized"
                )
            return instance
        }

        return ManagerImpl(this)
    }
}

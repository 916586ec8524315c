// Stands in for Adobe Experience Platform Mobile Core and its extensions: states and actions go to the log (Logcat) instead of Adobe's servers.
package com.adobe.marketing.mobile

import android.app.Application
import android.util.Log

private const val TAG = "AdobeMobileCore"

object MobileCore {
    @JvmStatic fun setApplication(application: Application) {}
    @JvmStatic fun configureWithAppID(appId: String) { Log.d(TAG, "configured with $appId") }
    @JvmStatic fun start(callback: Any?) { Log.d(TAG, "started") }
    @JvmStatic fun lifecycleStart(additionalContextData: Map<String, String>?) { Log.d(TAG, "lifecycle start") }
    @JvmStatic fun lifecyclePause() { Log.d(TAG, "lifecycle pause") }
    @JvmStatic fun trackState(state: String, contextData: Map<String, String?>?) { Log.d(TAG, "state $state $contextData") }
    @JvmStatic fun trackAction(action: String, contextData: Map<String, String?>?) { Log.d(TAG, "action $action $contextData") }
}

object Analytics { @JvmStatic fun registerExtension() {} }

object Identity { @JvmStatic fun registerExtension() {} }

object Lifecycle { @JvmStatic fun registerExtension() {} }

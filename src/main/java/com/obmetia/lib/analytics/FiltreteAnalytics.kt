/*
 * Starts the Adobe Mobile SDK for the app. It binds the SDK to the Application, sets the app id,
 * and registers the Analytics, Identity and Lifecycle extensions before starting the core.
 */
package com.obmetia.lib.analytics

import android.app.Application
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.MobileCore
import com.obmetia.lib.utils.extensions.logError

object FiltreteAnalytics {

    fun start(application: Application) {
        MobileCore.setApplication(application)
        MobileCore.configureWithAppID("YOUR_ADOBE_LAUNCH_APP_ID")
        // A failure during registration or start is only logged, so the app keeps running without
        // Adobe tracking.
        try {
            // The full name is needed because this package's own Analytics interface has the same
            // simple name.
            com.adobe.marketing.mobile.Analytics.registerExtension()
            Identity.registerExtension()
            Lifecycle.registerExtension()
            MobileCore.start(null)
        } catch(e: Exception) { logError(e) }
    }
}

/*
 * Routes a tapped push notification to a MainActivity screen. deepLinkIntent packs a screen key
 * and a device id into the launch intent. On resume, the activity reads them back, reports the
 * opened notification to Mixpanel under the matching screen name, and hands the chosen
 * MainActivity intent to launchActivityClearBackStack. Unknown or missing keys go to the default
 * MainActivity intent.
 */
package com.obmetia.a3m_filtrete_android.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_ID

class PushNotificationHandlerActivity : AppCompatActivity() {

    companion object {

        const val EXTRA_DEEP_LINK_SCREEN = "EXTRA_DEEP_LINK_SCREEN"

        /**
         * The deepLinkScreen value should be one of the PushNotificationScreenName keys, such as
         * "filter" or "outdoor". deviceId is used only by the filter and outdoor routes.
         */
        fun deepLinkIntent(context: Context, deepLinkScreen: String, deviceId: String)
                = Intent(context, PushNotificationHandlerActivity::class.java).apply {
            putExtra(EXTRA_DEEP_LINK_SCREEN, deepLinkScreen)
            putExtra(EXTRA_DEVICE_ID, deviceId)
        }

    }

    /**
     * Created on first use. This needs the application object to be a FiltreteApplication, or the
     * cast fails.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notification_handler)
    }

    /**
     * Routing happens in onResume rather than onCreate, so it runs again on every resume. If the
     * intent has no extras, nothing is launched and the activity's own layout stays visible.
     */
    override fun onResume() {
        super.onResume()

        intent.extras?.let {
            // A missing key becomes an empty string, which matches no case and falls to the
            // default branch.
            val deepLinkScreen = it.getString(EXTRA_DEEP_LINK_SCREEN, "")
            val deviceId = it.getString(EXTRA_DEVICE_ID, "")

            when (deepLinkScreen) {
                PushNotificationScreenName.SOFT_ASK_LOCATION.key -> {
                    mixpanelManager.eventNotificationOpened(PushNotificationScreenName.SOFT_ASK_LOCATION.screen)
                    launchActivityClearBackStack(MainActivity.softAskLocationIntent(this))
                }
                PushNotificationScreenName.FILTER_LIFE.key -> {
                    mixpanelManager.eventNotificationOpened(PushNotificationScreenName.FILTER_LIFE.screen)
                    launchActivityClearBackStack(MainActivity.filterDetailsIntent(this, deviceId))
                }
                PushNotificationScreenName.OUTDOOR.key -> {
                    mixpanelManager.eventNotificationOpened(PushNotificationScreenName.OUTDOOR.screen)
                    launchActivityClearBackStack(MainActivity.outdoorDetailsIntent(this, deviceId))
                }
                else -> {
                    // Unrecognised keys are logged under the "None" screen name and open the plain
                    // MainActivity intent.
                    mixpanelManager.eventNotificationOpened(PushNotificationScreenName.NONE.screen)
                    launchActivityClearBackStack(MainActivity.intent(this))
                }
            }
        }
    }

    /**
     * Each entry pairs the key expected in the intent extra with the screen name sent in the
     * analytics event.
     */
    private enum class PushNotificationScreenName(val key: String, val screen: String) {
        SOFT_ASK_LOCATION("soft-ask-location", "Location Soft Ask"),
        OUTDOOR("outdoor", "Outdoor"),
        FILTER_LIFE("filter", "Filter Life"),
        NONE("", "None")
    }

}

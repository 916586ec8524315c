/*
 * Opens web pages in a Custom Tab, using a browser package chosen once per instance, and falls
 * back to a plain VIEW intent when that fails. At construction it collects the installed packages
 * that both handle http VIEW intents and offer the Custom Tabs service. It picks the one with the
 * highest preferredOrder, or a fixed default name. Each initialize call returns a new launcher
 * that binds to that package's service and builds its CustomTabsIntent only once the service
 * connects; until then launch keeps a single pending request. The owner must call release, which
 * defers unbinding while a pending launch still waits on a live binding.
 */
package com.obmetia.a3m_filtrete_android.shared

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError

class CustomTabsInitializerImpl(
    private val context: Context
) : CustomTabsInitializer {

    /**
     * Fixed for the life of this instance, and every launcher returned by initialize binds to it.
     */
    private val packageName: String

    init {
        // maxByOrNull returns null on an empty list, so when no package offers the service the
        // default name is used.
        packageName = getCustomTabsPackages().maxByOrNull { it.preferredOrder }?.activityInfo?.packageName
            ?: DEFAULT_PACKAGE_NAME
        log("CustomTabs selected package $packageName", TAG)
    }

    override fun initialize(mayLaunchUri: Uri?): CustomTabsInitializer.CustomTabsLauncher {
        return CustomTabsLauncherImpl(packageName, context, mayLaunchUri)
    }

    private fun getCustomTabsPackages(): ArrayList<ResolveInfo> {
        val pm = context.packageManager
        // Generic VIEW intent for http links.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList: List<ResolveInfo> =
            pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs: ArrayList<ResolveInfo> = ArrayList()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.apply {
                action = ACTION_CUSTOM_TABS_CONNECTION
                // Limiting the service intent to this activity's package tests that same package,
                // so a browser counts only if it provides both the activity and the service.
                setPackage(info.activityInfo.packageName)
            }
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs
    }

    private class CustomTabsLauncherImpl(
        private val packageName: String,
        private val context: Context,
        private val mayLaunchUri: Uri?
    ) : CustomTabsCallback(), CustomTabsInitializer.CustomTabsLauncher {

        /**
         * Built in onCustomTabsServiceConnected; once it is non-null the launcher is ready and
         * launch sends straight away.
         */
        private var intent: CustomTabsIntent? = null
        /**
         * The package set by the builder, kept so launchInternal can put it back after a deep-link
         * launch has changed the shared intent's package.
         */
        private var intentPackage: String? = null

        /**
         * Result of the bind call, cleared when the binding dies. launch returns it for a queued
         * request, and release uses it to decide whether a queued launch can still go out.
         */
        private var serviceBonded: Boolean

        /**
         * Only one pending launch is kept, so a second call before connection replaces the first.
         */
        private var launchUri: Uri? = null
        private var launchUsingApp: Boolean = false

        private var connection: CustomTabsServiceConnection? = null
        /**
         * Set by release so that the connected callback can finish unbinding after it sends a
         * queued launch.
         */
        private var released = false

        init {
            serviceBonded = CustomTabsClient.bindCustomTabsService(
                context,
                packageName,
                object : CustomTabsServiceConnection() {
                    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                        // The session is created only when a prefetch URI was given; otherwise the
                        // builder below receives a null session.
                        client.warmup(0)

                        var session: CustomTabsSession? = null
                        mayLaunchUri?.let {
                            session = client.newSession(this@CustomTabsLauncherImpl)
                            log("CustomTabs mayLaunch ${session?.mayLaunchUrl(mayLaunchUri, null, null)}", TAG)
                        }

                        val builder = CustomTabsIntent.Builder(session)
                            .setShowTitle(true)
                            .setDefaultColorSchemeParams(
                                CustomTabColorSchemeParams.Builder()
                                    .setToolbarColor(context.getColor(R.color.gray_050))
                                    .build()
                            )
                            .setCloseButtonIcon(
                                BitmapFactory.decodeResource(context.resources, R.drawable.ic_close_web)
                            )
                            .setUrlBarHidingEnabled(true)

                        log("CustomTabs building intent", TAG)
                        // Inside apply, intent refers to the built CustomTabsIntent's own Intent,
                        // which gets FLAG_ACTIVITY_NEW_TASK because launchUrl runs with the stored
                        // context. The outer property is assigned only after apply returns.
                        intent = builder.build().apply {
                            intent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        intentPackage = intent?.intent?.`package`

                        // Sends a request that launch queued before connection, then clears it so
                        // that release and later calls see no pending launch.
                        launchUri?.let {
                            launch(it, launchUsingApp)
                            launchUri = null
                            launchUsingApp = false
                        }
                        // Released while that launch waited: the binding goes now that it is out.
                        if (released) release()
                        log("CustomTabs service connected", TAG)
                    }

                    override fun onServiceDisconnected(name: ComponentName) {
                        log("CustomTabs service disconnected", TAG)
                    }

                    override fun onBindingDied(name: ComponentName) {
                        // After this, release unbinds at once even with a pending launch, and
                        // launch returns false for any request it queues.
                        serviceBonded = false
                    }
                }.also { connection = it }
            )
            log("CustomTabs bind service $serviceBonded", TAG)
        }

        override val isInitialized: Boolean
            get() = intent != null

        override fun launch(uri: Uri, tryLaunchUsingApp: Boolean): Boolean {
            log("CustomTabs launch uri with host ${uri.host}", TAG)
            // When not ready, it returns serviceBonded: true means the request waits for a
            // connection, false means no connection callback will send it.
            return if (isInitialized) {
                launchInternal(uri, tryLaunchUsingApp)
            } else {
                launchUri = uri
                launchUsingApp = tryLaunchUsingApp
                serviceBonded
            }
        }

        override fun release() {
            released = true
            // A launch still queued on a live binding goes out first; onCustomTabsServiceConnected
            // then calls this again.
            if (launchUri == null || !serviceBonded) connection?.let {
                context.unbindService(it)
                connection = null
            }
        }

        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
            super.onNavigationEvent(navigationEvent, extras)
            // Events not listed here go to super and are otherwise ignored.
            when (navigationEvent) {
                NAVIGATION_STARTED -> log("CustomTabs navigation started", TAG)
                NAVIGATION_FINISHED -> log("CustomTabs navigation finished", TAG)
                NAVIGATION_FAILED -> log("CustomTabs navigation failed", TAG)
                NAVIGATION_ABORTED -> log("CustomTabs navigation aborted", TAG)
                TAB_SHOWN -> log("CustomTabs tab shown", TAG)
                TAB_HIDDEN -> log("CustomTabs tab hidden", TAG)
            }
        }

        private fun launchInternal(uri: Uri, tryLaunchUsingApp: Boolean): Boolean {
            return try {
                // Restores the builder's package first, because an earlier deep-link launch may
                // have left another app's package on this shared intent.
                intent?.intent?.setPackage(intentPackage)
                if (tryLaunchUsingApp) {
                    val activityIntent = Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(uri)

                    val packageSupportingDeepLink = context.packageManager
                        .queryIntentActivities(
                            activityIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        .firstOrNull { it.activityInfo?.packageName != packageName }
                        ?.activityInfo
                        ?.packageName

                    packageSupportingDeepLink?.let {
                        intent?.intent?.setPackage(it)
                    }
                }

                // launchUrl starts an activity, so an ActivityNotFoundException here sends the
                // request to the external-browser fallback below.
                intent?.launchUrl(context, uri)
                true
            } catch (e: ActivityNotFoundException) {
                logTerribleError(e)
                openExternalBrowser(uri)
            }
        }

        private fun openExternalBrowser(uri: Uri): Boolean {
            val launchIntent = Intent(Intent.ACTION_VIEW, uri)
            // resolveActivity returns null when no app handles the VIEW intent, and then the
            // method returns false instead of starting an activity.
            val resolvingActivity = launchIntent.resolveActivity(context.packageManager)
            return if (resolvingActivity != null) {
                context.startActivity(launchIntent)
                true
            } else {
                false
            }
        }
    }
}

private const val TAG = "CustomTabsBrowser"
/**
 * Used only when no installed package offers the Custom Tabs service.
 */
private const val DEFAULT_PACKAGE_NAME = "com.android.chrome"
